// Stand-in for AdMob's RewardedVideoAd: loadAd loads at once (loaded callback posted on the main
// looper); show() opens the stand-in ad dialog, and closing it completes the video and rewards.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import stub.ads.AdDialog;

public class RewardedVideoAd {
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest adRequest) {
		loaded = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		AdDialog.show(context, new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onRewardedVideoAdLeftApplication();
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRewardedVideoCompleted();
					// A fixed reward of 1 "coins"; the SDK gives the type and amount set for the
					// ad unit.
					listener.onRewarded(new RewardItem("coins", 1));
					listener.onRewardedVideoAdClosed();
				}
			}
		});
		loaded = false;
		if (listener != null) {
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
		}
	}
}
