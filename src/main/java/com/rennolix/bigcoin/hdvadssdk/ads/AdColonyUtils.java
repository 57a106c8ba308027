/*
 * Configures the AdColony SDK from the app's ads config and keeps one filled interstitial on the
 * singleton so that loadAds can report it or show it. setup must run first: until it stores
 * non-empty ids, loadAds returns false. The listener requests a new ad when one expires, after one
 * closes, and after an unfilled request while countNotFilled is under 20. Closing an ad also
 * starts ThreadUpdateCoinWatchAds with "1".
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;

public class AdColonyUtils {

    /**
     * Both ids stay null until setup reads them, and loadAds treats null or empty as "no ads".
     */
    private String zoneid;
    private String appid;
    /**
     * Only ever incremented, so the cap of 20 counts every unfilled request since the singleton
     * was created.
     */
    private int countNotFilled = 0;
    private static AdColonyUtils INSTANCE;
	
    /**
     * Lazily creates the single instance; the private constructor means INSTANCE is the only
     * object that listener callbacks and setup touch.
     */
    public static AdColonyUtils getInstance() {
	    if(INSTANCE == null)
		    INSTANCE = new AdColonyUtils();
	    return INSTANCE;
	}
	
    private AdColonyUtils() {
	}
	
	private AdColonyInterstitial ad;

    public void setup(final MainActivity activity) {
        try {
            // A null anywhere along this config chain throws and is swallowed by the catch below,
            // leaving AdColony unconfigured.
            appid = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getAdcolony().getAppid();
            zoneid = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getAdcolony().getZoneid();
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(zoneid))
                return;
            AdColony.configure(activity, appid, zoneid);
            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

                // Ad passed back in request filled callback, ad can now be shown
                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    INSTANCE.ad = ad;
                }

                // Ad expired and should not be shown, request a new ad
                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    AdColony.requestInterstitial(zoneid, this);
                }

                // Request a new ad if the request is not filled, up to 20 times
                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    countNotFilled++;
                    // Trace: the first request plus re-requests at counts 1 to 19 gives 20
                    // requests; at count 20 the retries stop.
                    if (countNotFilled < 20)
                        AdColony.requestInterstitial(zoneid, this);
                }

                //Notify that ad had played
                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    // Cleared first so loadAds reports no ad until the next request is filled.
                    INSTANCE.ad = null;
                    AdColony.requestInterstitial(zoneid, this);
                    new ThreadUpdateCoinWatchAds(activity, "1").start();
                }

            };
            AdColony.requestInterstitial(zoneid, listener);
        } catch (Exception e) {
        }
    }
	
	public boolean loadAds(final BaseActivity activity, final boolean show) {
		try {
			if(TextUtils.isEmpty(appid))
				return false;
			if(TextUtils.isEmpty(zoneid))
				return false;
		} catch (Exception e) {return false;}
		
		try {
			// Reports availability only for a filled, unexpired ad; with show false it just checks
			// without playing.
			if (ad != null && !ad.isExpired()) {
				if(show)
					ad.show();
				return true;
			}else {
				return false;
			}
		} catch (Exception e) { }
		return false;
	}
}
