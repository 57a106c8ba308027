// Stand-in for AdMob's InterstitialAd: loadAd loads at once (onAdLoaded posted on the main looper);
// show() opens the stand-in ad dialog on the context given to the constructor.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdDialog;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * isLoaded turns true at once, before onAdLoaded runs, and no ad unit id is needed; the SDK's
	 * loadAd throws IllegalStateException without one.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) adListener.onAdLoaded();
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
				if (adListener != null) adListener.onAdLeftApplication();
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (adListener != null) adListener.onAdClosed();
			}
		});
		loaded = false;
		if (adListener != null) adListener.onAdOpened();
	}
}
