// Stand-in for the AdColony SDK's AdColonyInterstitial: a filled ad that never expires; show() opens
// the stand-in ad dialog and closing it calls onClosed.
package com.adcolony.sdk;

import android.app.Activity;

import stub.ads.AdDialog;

public class AdColonyInterstitial {
	private final Activity activity;
	private final AdColonyInterstitialListener listener;

	AdColonyInterstitial(Activity activity, AdColonyInterstitialListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public boolean isExpired() {
		return false;
	}

	public void show() {
		final AdColonyInterstitial ad = this;
		AdDialog.show(activity, null, new Runnable() {
			@Override
			public void run() {
				listener.onClosed(ad);
			}
		});
	}
}
