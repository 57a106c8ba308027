// Stand-in for the Pokkt SDK's PokktAds: setPokktConfig keeps the Activity; VideoAd caches at once
// (videoAdCachingCompleted posted on the main looper) and shows the stand-in ad dialog, whose close
// completes the video.
package com.pokkt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pokkt.sdk.models.PokktAdPlayerViewConfig;

import java.util.HashSet;
import java.util.Set;

import stub.ads.AdDialog;

public class PokktAds {
	private static Activity activity;
	private static PokktAdPlayerViewConfig adPlayerViewConfig;

	public static void setPokktConfig(String appId, String securityKey, Activity activity) {
		// appId and securityKey are ignored here; the real SDK uses them to register with its ad
		// server.
		PokktAds.activity = activity;
	}

	public static void setAdPlayerViewConfig(PokktAdPlayerViewConfig config) {
		adPlayerViewConfig = config;
	}

	public static class Debugging {
		public static void shouldDebug(Context context, boolean debug) {
		}
	}

	public static class VideoAd {
		private static VideoAdDelegate delegate;
		private static final Set<String> cachedScreens = new HashSet<String>();

		public static void setDelegate(VideoAdDelegate videoAdDelegate) {
			delegate = videoAdDelegate;
		}

		public static void cacheNonRewarded(final String screenName) {
			// Caching always succeeds here with validity time 0, and no video is downloaded,
			// unlike the real SDK.
			cachedScreens.add(screenName);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (delegate != null) delegate.videoAdCachingCompleted(screenName, false, 0);
				}
			});
		}

		public static void showNonRewarded(final String screenName) {
			if (!cachedScreens.contains(screenName)) {
				if (delegate != null) delegate.videoAdFailedToShow(screenName, false, "No ad cached");
				return;
			}
			AdDialog.show(activity, null, new Runnable() {
				@Override
				public void run() {
					if (delegate != null) {
						delegate.videoAdCompleted(screenName, false);
						delegate.videoAdClosed(screenName, false);
					}
				}
			});
			cachedScreens.remove(screenName);
			if (delegate != null) delegate.videoAdDisplayed(screenName, false);
		}

		public interface VideoAdDelegate {
			void videoAdCachingCompleted(String adScreenName, boolean isDirectPlay, double validityTime);

			void videoAdCachingFailed(String adScreenName, boolean isDirectPlay, String error);

			void videoAdDisplayed(String adScreenName, boolean isDirectPlay);

			void videoAdFailedToShow(String adScreenName, boolean isDirectPlay, String error);

			void videoAdSkipped(String adScreenName, boolean isDirectPlay);

			void videoAdCompleted(String adScreenName, boolean isDirectPlay);

			void videoAdClosed(String adScreenName, boolean isDirectPlay);

			void videoAdGratified(String adScreenName, boolean isDirectPlay, double validityTime);

			void videoAdAvailabilityStatus(String adScreenName, boolean isDirectPlay, boolean isAdAvailable);
		}
	}
}
