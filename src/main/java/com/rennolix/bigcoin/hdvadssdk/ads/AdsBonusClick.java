/*
 * Holds the two "bonus click" full-screen ad helpers in static fields shared across activities:
 * AdmobUtils under id "10" and FacebookAdsUtils under id "11". initiate creates them with popup
 * unit ids from the config, and isLoaded and countLoadedAds report readiness. showAds displays one
 * and forwards its events to a CallbackAdsHDV, and destroy releases the Facebook helper. Entry
 * points return early or return false when the application has no ads config or
 * show_click_ads_bonus is 0. Most failures, including use of a helper not yet created, are caught
 * and ignored.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.AdsInfoItem;

import java.util.ArrayList;

public class AdsBonusClick {
    /**
     * Each call to initiate or loadAdsFacebook replaces these.
     */
    private static AdmobUtils admobUtils;
    private static FacebookAdsUtils facebookAdsUtils;

    /**
     * Passes null, so size() throws inside the outer try and the catch creates both helpers.
     */
    public static void initiate(BaseActivity activity) {
        initiate(activity, null);
    }

    public static void initiate(BaseActivity activity, ArrayList<AdsInfoItem> adsInfoList_Select) {
        BigcoinApplication application = (BigcoinApplication) activity.getApplicationContext();
        HDVAppAdsConfig sdkHDVAppConfig = application.getHDVAppAdsConfig();
        if (sdkHDVAppConfig == null)
            return;
        if (sdkHDVAppConfig.getConfig().getShow_click_ads_bonus() == 0)
            return;
        try {
            // Each entry with status 1 and id "10" or "11" creates a new helper, replacing the
            // previous one, so duplicates leave the last one. Other entries are skipped, and the
            // per-entry catch keeps one bad entry from stopping the rest.
            for (int i = 0; i < adsInfoList_Select.size(); i++) {
                try {
                    if (adsInfoList_Select.get(i).getId().equals("10") && adsInfoList_Select.get(i).getStatus() == 1) {
                        admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                        admobUtils.initiate(sdkHDVAppConfig.getKey().getAdmob().getPopup());
                    } else if (adsInfoList_Select.get(i).getId().equals("11") && adsInfoList_Select.get(i).getStatus() == 1) {
                        facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                        facebookAdsUtils.initiate(sdkHDVAppConfig.getKey().getFacebook().getPopup());
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // No list given: initiate every network
            try {
                // Separate try blocks let the Facebook helper be created even if AdMob setup
                // fails.
                admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                admobUtils.initiate(sdkHDVAppConfig.getKey().getAdmob().getPopup());
            } catch (Exception e1) {
            }
            try {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(sdkHDVAppConfig.getKey().getFacebook().getPopup());
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Rebuilds the Facebook helper only when it is not loaded. isLoaded also returns false when
     * the config is missing or the bonus is off, but then the checks below return before anything
     * is created.
     */
    public static void loadAdsFacebook(BaseActivity activity) {
        try {
            if (!isLoaded(activity, "11")) {
                try {
                    // Releases the old helper before replacing it; a null helper throws here and
                    // is ignored.
                    facebookAdsUtils.destroy();
                } catch (Exception e) {
                }
                BigcoinApplication application = (BigcoinApplication) activity.getApplicationContext();
                HDVAppAdsConfig sdkHDVAppConfig = application.getHDVAppAdsConfig();
                if (sdkHDVAppConfig == null)
                    return;
                if (sdkHDVAppConfig.getConfig().getShow_click_ads_bonus() == 0)
                    return;

                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(sdkHDVAppConfig.getKey().getFacebook().getPopup());
            }
        } catch (Exception e) {
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    /**
     * Only the Facebook helper is released. Nulling it makes later isLoaded(..., "11") return
     * false through its catch.
     */
    public static void destroy() {
        if (facebookAdsUtils != null) {
            facebookAdsUtils.destroy();
            facebookAdsUtils = null;
        }
    }

    /**
     * Applies the same config gate, then delegates. Exceptions, such as a helper that was never
     * created, end the call with nothing shown and no notice.
     */
    public static void showAds(final BaseActivity activity, final CallbackAdsHDV callbackAdsHDV,
                               final String ID_ADS) {
        try {
            BigcoinApplication application = (BigcoinApplication) activity.getApplicationContext();
            HDVAppAdsConfig sdkHDVAppConfig = application.getHDVAppAdsConfig();
            if (sdkHDVAppConfig == null)
                return;
            if (sdkHDVAppConfig.getConfig().getShow_click_ads_bonus() == 0)
                return;

            runAds(activity, callbackAdsHDV, ID_ADS);
        } catch (Exception e) {

        }
    }

    private static void runAds(final BaseActivity activity, final CallbackAdsHDV callbackAdsHDV, final String ID_ADS) {
        boolean isShow = false;
        // Any id other than "10" or "11" returns without showing an ad or a notice.
        if (ID_ADS.equals("10")) {
            isShow = admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                // Kept per show, so onAdsClosed can tell whether this ad was clicked.
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    // Dismisses the loading dialog once the ad is on screen.
                    DialogLoading.cancel();
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsOpened();
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsClicked();
                    try {
                        activity.sendGA("Quang Cao", "Click quang cao " + ID_ADS, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClosed() {
                    // onNotClick fires only when closing without a click. For example, open then
                    // close gives onAdsOpened then onNotClick, while open, click, close gives
                    // onAdsOpened then onAdsClicked and nothing on close.
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onNotClick();
                    }
                }
            });
        } else if (ID_ADS.equals("11")) {
            isShow = facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsOpened();
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsClicked();
                    try {
                        activity.sendGA("Quang Cao", "Click quang cao " + ID_ADS, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClosed() {
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onNotClick();
                    }
                }
            });
        } else {
            return;
        }
        // A false result from the helper shows a notice dialog with a single OK button.
        if (!isShow) {
            DialogHDV.showNotify(activity, activity.getString(R.string.getcoin_ads_notyet), null, activity.getString(R.string.ok), null);
        }
    }

    /**
     * Returns false for a missing config, a disabled bonus, an unknown id, or any exception, such
     * as a helper not yet created.
     */
    public static boolean isLoaded(BaseActivity activity, String ID_ADS) {
        try {
            BigcoinApplication application = (BigcoinApplication) activity.getApplicationContext();
            HDVAppAdsConfig sdkHDVAppConfig = application.getHDVAppAdsConfig();
            if (sdkHDVAppConfig == null)
                return false;
            if (sdkHDVAppConfig.getConfig().getShow_click_ads_bonus() == 0)
                return false;

            if (ID_ADS.equals("10")) {
                return admobUtils.isLoaded();

            } else if (ID_ADS.equals("11")) {
                return facebookAdsUtils.isLoaded();

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Result is 0 to 2; for example, AdMob loaded and Facebook not gives 1.
     */
    public static int countLoadedAds(BaseActivity activity) {
        int count = 0;
        try {
            if (isLoaded(activity, "10")) {
                count++;
            }
        } catch (Exception e) {
        }
        try {
            if (isLoaded(activity, "11")) {
                count++;
            }
        } catch (Exception e) {
        }
        return count;
    }
}
