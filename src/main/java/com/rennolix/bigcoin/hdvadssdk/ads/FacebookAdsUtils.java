/*
 * Same pattern for an Audience Network interstitial. initiate builds the ad on the given activity
 * and starts loading it. Failed loads retry up to a limit, and each dismissal triggers the next
 * load. showAds shows a loaded ad and records the listener. There is no readiness flag here;
 * readiness is asked of the SDK each time. After destroy, mInterstitialAd is null, so isLoaded and
 * showAds return false through their catch blocks until initiate is called again.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.util.LogUtils;

/**
 * Wrapper of an Audience Network interstitial, not a singleton. A closed ad is followed by the
 * load of the next one. isShowAds tells that this helper has already shown an ad, so the callers
 * may replace it by a fresh one when nothing is loaded.
 */
public class FacebookAdsUtils {
	private InterstitialAd mInterstitialAd;
	private BaseActivity activity;
	/**
	 * Set on the first successful show and never cleared, not even by destroy.
	 */
	private boolean isShowAds = false;
	/**
	 * Worked example: starting at 1, nine straight failures raise it to 10 with a reload each
	 * time, so ten loads are tried before retrying stops. onAdLoaded sets it back to 1.
	 */
	private int countLoad;

	public static FacebookAdsUtils newInstance(BaseActivity activity) {
		FacebookAdsUtils utils = new FacebookAdsUtils();
		utils.activity = activity;
		return utils;
	}

	public void initiate(String placementId) {
		try {
			// A failed load retries while the count is below 10. A successful load resets it.
			countLoad = 1;
			mInterstitialAd = new InterstitialAd(activity, placementId);
			mInterstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onAdLoaded(Ad ad) {
					LogUtils.logBlue("XXX", "FacebookAds   onAdLoaded");
					countLoad = 1;
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					LogUtils.logBlue("XXX", "FacebookAds   onError");
					if (countLoad < 10) {
						countLoad++;
						loadAds();
					}
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
					if (mListener != null) {
						mListener.onAdsOpened();
					}
				}

				@Override
				public void onAdClicked(Ad ad) {
					if (mListener != null) {
						mListener.onAdsClicked();
					}
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					// The listener hears about the close before the next load is requested.
					if (mListener != null) {
						mListener.onAdsClosed();
					}
					// Reload ads when ads closed
					loadAds();
				}

				// Impressions are not reported to the listener.
				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
			loadAds();
		} catch (Exception e) { e.printStackTrace(); }
	}

	private void loadAds() {
		try {
			mInterstitialAd.loadAd();
		} catch (Exception e) { e.printStackTrace(); }
	}

	public boolean isLoaded() {
		try {
			return mInterstitialAd.isAdLoaded();
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public boolean isShowAds() {
		return isShowAds;
	}

	public boolean showAds(FacebookAdsUtilsListener listener) {
		try {
			mListener = listener;
			// Only a loaded ad is shown; otherwise the method returns false and isShowAds is left
			// unchanged.
			if (mInterstitialAd.isAdLoaded()) {
				mInterstitialAd.show();
				isShowAds = true;
				return true;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public void destroy() {
		try {
			// Cleared first, so no callback from the destroyed ad reaches the caller.
			mListener = null;
			if (mInterstitialAd != null) {
				mInterstitialAd.destroy();
				// Nulled so that a second destroy does nothing.
				mInterstitialAd = null;
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	public interface FacebookAdsUtilsListener {
		void onAdsOpened();
		void onAdsClosed();
		void onAdsClicked();
	}

	private FacebookAdsUtilsListener mListener;

}
