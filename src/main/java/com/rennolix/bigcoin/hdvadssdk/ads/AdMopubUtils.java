/*
 * Wraps one MoPub interstitial per instance, built from a Context that initiate casts to Activity.
 * initiate creates the interstitial, installs a listener and starts a load. Failed loads retry
 * while countLoad is under 10, a successful load resets countLoad to 1, and a dismissal reloads.
 * showAds stores the caller's MopubUtilsListener and shows the ad if the SDK reports it ready;
 * shown, clicked and dismissed callbacks are forwarded to that listener.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.app.Activity;
import android.content.Context;

import com.rennolix.bigcoin.util.LogUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AdMopubUtils {
	private MoPubInterstitial mInterstitialAd;
	private Context context;
	private boolean showAfterLoad = false;
	private boolean isLoadedAds = false;
	/**
	 * Load attempts since the last success; starts at 1 so a failure at counts 1 to 9 reloads,
	 * giving at most 10 loads in a row.
	 */
	private int countLoad;

	public static AdMopubUtils newInstance(Context context){
		AdMopubUtils utils =  new AdMopubUtils();
		utils.context = context;
		return utils;
	}

	public void initiate(String key){
		try {
			countLoad = 1;
			// If context is not an Activity the cast throws, mInterstitialAd stays null, and
			// isLoaded and showAds then catch the null access and return false.
			mInterstitialAd = new MoPubInterstitial((Activity) context, key);
			mInterstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener(){

				//Ads finished load
				@Override
				public void onInterstitialLoaded(MoPubInterstitial interstitial) {
					LogUtils.logBlue("XXX","MopubAds   onInterstitialLoaded");
					isLoadedAds = true;
					if (showAfterLoad) {
						showAfterLoad = false;
					}
					countLoad = 1;
				}

				// Ads can't be load. Load again!
				@Override
				public void onInterstitialFailed(MoPubInterstitial interstitial,
						MoPubErrorCode errorCode) {
					LogUtils.logBlue("XXX","MopubAds   onInterstitialFailed");
					if (countLoad<10) {
						isLoadedAds = false;
						// Reload first, then count, so the limit check on the next failure sees
						// this attempt.
						mInterstitialAd.load();
						countLoad++;
					}
				}

				// Ads showed on screen. Clear has show ads and addtional task
				@Override
				public void onInterstitialShown(MoPubInterstitial interstitial) {
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsOpened();
					}
				}

				// Ads clicked
				@Override
				public void onInterstitialClicked(MoPubInterstitial interstitial) {
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsClicked();
					}
				}

				// Ads hid. Close ads, clear has show ads and do other task.
				// Moreover, reload ads
				@Override
				public void onInterstitialDismissed(
						MoPubInterstitial interstitial) {
					// Clear has show ads
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsClosed();
					}
					// Reload ads when ads closed
					isLoadedAds = false;
					mInterstitialAd.load();
				}

			});
			isLoadedAds = false;
			mInterstitialAd.load();
		} catch (Exception e) { e.printStackTrace(); }
	}

	public boolean isLoaded() {
		try {
			// Asks the SDK directly, unlike isLoadedAds, which returns the flag kept by the
			// callbacks.
			return mInterstitialAd.isReady();
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public boolean isLoadedAds() {
		return isLoadedAds;
	}

	public boolean showAds(MopubUtilsListener listener) {
		try {
			// Stored before the readiness check, so it stays in place for callbacks even when
			// nothing is shown now.
			mListener = listener;
			if (mInterstitialAd.isReady()) {
				try {
					mInterstitialAd.show();
					return true;
				} catch (Exception e) { e.printStackTrace();}
			}
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public interface MopubUtilsListener {
		void onAdsOpened();
		void onAdsClosed();
		void onAdsClicked();
	}

	private MopubUtilsListener mListener;

}
