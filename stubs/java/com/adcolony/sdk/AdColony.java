// Stand-in for the AdColony SDK's AdColony: configure keeps the Activity; every interstitial request
// is filled at once (onRequestFilled posted on the main looper).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
	static Activity activity;

	public static void configure(Activity activity, String appId, String... zoneIds) {
		AdColony.activity = activity;
	}

	public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFilled(new AdColonyInterstitial(activity, listener));
			}
		});
	}
}
