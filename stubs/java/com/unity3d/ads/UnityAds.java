// Stand-in for the Unity Ads SDK's UnityAds: initialize makes an ad ready at once (onUnityAdsReady
// posted on the main looper); show() opens the stand-in ad dialog, whose close finishes the video as
// COMPLETED, after which the next ad is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdDialog;

public class UnityAds {
	private static final String PLACEMENT_ID = "video";
	private static IUnityAdsListener listener;
	private static boolean ready;

	public enum FinishState {
		COMPLETED, SKIPPED, ERROR
	}

	public enum UnityAdsError {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		// Ready at once with no download; gameId is ignored, unlike the real SDK.
		makeReady();
	}

	public static boolean isReady() {
		return ready;
	}

	public static void show(Activity activity) {
		if (!ready) return;
		AdDialog.show(activity, null, new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
				makeReady();
			}
		});
		ready = false;
		if (listener != null) listener.onUnityAdsStart(PLACEMENT_ID);
	}

	private static void makeReady() {
		ready = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onUnityAdsReady(PLACEMENT_ID);
			}
		});
	}
}
