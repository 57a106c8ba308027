// Stand-in for the MoPub SDK's MoPubInterstitial: load() loads at once (onInterstitialLoaded posted on
// the main looper); show() opens the stand-in ad dialog on the Activity given to the constructor.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdDialog;

public class MoPubInterstitial {
	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		// Always succeeds and never calls onInterstitialFailed; the real load fetches an ad over
		// the network and may fail.
		ready = true;
		final MoPubInterstitial interstitial = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialLoaded(interstitial);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) return;
		final MoPubInterstitial interstitial = this;
		AdDialog.show(activity, new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialClicked(interstitial);
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialDismissed(interstitial);
			}
		});
		ready = false;
		if (listener != null) listener.onInterstitialShown(this);
	}

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}
}
