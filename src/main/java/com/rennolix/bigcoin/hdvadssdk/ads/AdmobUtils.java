/*
 * Owns one AdMob interstitial. initiate creates the ad and starts loading it. The listener retries
 * failed loads and reloads after each close. showAds displays a ready ad and stores the caller's
 * listener for the open, click and close events. isLoadedAdmob mirrors readiness through a flag
 * that those callbacks set. initiate must run first: until then mInterstitialAd is null, and
 * isLoaded and showAds catch the resulting exception and return false.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rennolix.bigcoin.util.LogUtils;

/**
 * Wrapper of an AdMob interstitial, not a singleton. A closed ad is followed by the load of the
 * next one.
 */
public class AdmobUtils {
	private InterstitialAd mInterstitialAd;
	private Context context;
	private boolean isLoadedAdmob = false;
	/**
	 * Worked example: initiate sets it to 1, and each failure below 10 adds one and reloads. A run
	 * of failures therefore makes ten load attempts (counts 1 through 10) before retrying stops.
	 * The next successful load puts it back to 1.
	 */
	private int countLoad;

	public static AdmobUtils newInstance(Context context) {
		AdmobUtils utils = new AdmobUtils();
		utils.context = context;
		return utils;
	}

	public void initiate(String adUnit) {
		try {
			// A failed load retries while the count is below 10. A successful load resets it.
			countLoad = 1;
			mInterstitialAd = new InterstitialAd(context);
			mInterstitialAd.setAdUnitId(adUnit);
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					LogUtils.logBlue("XXX", "AdmobAds   onAdLoaded");
					isLoadedAdmob = true;
					countLoad = 1;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					LogUtils.logBlue("XXX", "AdmobAds   onAdFailedToLoad " + errorCode);
					isLoadedAdmob = false;
					if (countLoad < 10) {
						countLoad++;
						loadAds();
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					// Showing uses up the loaded ad, so the flag stays false until the reload that
					// follows the close succeeds.
					isLoadedAdmob = false;
					if (mListener != null) {
						mListener.onAdsOpened();
					}
				}

				// Leaving the app from an opened ad is its click
				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					if (mListener != null) {
						mListener.onAdsClicked();
					}
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if (mListener != null) {
						mListener.onAdsClosed();
					}
					// Reload ads when ads closed
					isLoadedAdmob = false;
					loadAds();
				}
			});
			loadAds();
		} catch (Exception e) { e.printStackTrace(); }
	}

	private void loadAds() {
		try {
			// Cleared before every request, so the flag never reports an earlier ad while a load
			// is in flight.
			isLoadedAdmob = false;
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Asks the SDK directly, while isLoadedAdmob returns the flag kept by the callbacks and so can
	 * be read from any thread.
	 */
	public boolean isLoaded() {
		try {
			return mInterstitialAd.isLoaded();
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public boolean isLoadedAdmob() {
		return isLoadedAdmob;
	}

	public boolean showAds(AdmobUtilsListener listener) {
		try {
			// Stored before the readiness check, so it replaces the previous listener even when
			// this call returns false.
			mListener = listener;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				// True means show was called; the stored listener then receives onAdsOpened and,
				// later, onAdsClosed.
				return true;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public interface AdmobUtilsListener {
		void onAdsOpened();
		void onAdsClosed();
		void onAdsClicked();
	}

	/**
	 * The last listener passed to showAds; it is null until then, and every callback checks for
	 * null before calling it.
	 */
	private AdmobUtilsListener mListener;

}
