/*
 * Loads and shows popup ads picked by a string ID, where "7" selects the Admob helper and "8" the
 * Facebook helper, each held in a static field that all methods share. initiate builds the helpers
 * whose list entries have status 1. isLoaded and countLoadedAds report readiness, and showAds
 * hands off to runAds, which shows the ad and passes open, click and not-click events to a
 * CallbackAdsHDV. initiate, showAds and isLoaded each return early when the config is missing or
 * its show_view_popup setting is 0.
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

public class AdsViewPopup {

    private static FacebookAdsUtils facebookAdsUtils;
    private static AdmobUtils admobUtils;

    public static void initiate(BaseActivity activity) {
        initiate(activity, null);
    }

    /**
     * Example: a list holding ID "7" with status 1 and ID "8" with status 0 builds only the Admob
     * helper. If an ID appears twice with status 1, the later entry replaces the earlier helper.
     */
    public static void initiate(BaseActivity activity, ArrayList<AdsInfoItem> popup) {
        HDVAppAdsConfig hdvAppAdsConfig =
                ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();

        if (hdvAppAdsConfig == null)
            return;

        if (hdvAppAdsConfig.getConfig().getShow_view_popup() == 0) {
            return;
        }

        try {
            for (int i = 0; i < popup.size(); i++) {
                // The per-item try keeps one entry with a null ID or key from stopping the rest of
                // the list.
                try {
                    if (popup.get(i).getId().equals("7") &&
                            popup.get(i).getStatus() == 1) {
                        admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                        admobUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
                    } else if (popup.get(i).getId().equals("8") &&
                            popup.get(i).getStatus() == 1) {
                        facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                        facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // No network list given: load every network

            try {
                // A null list makes popup.size() throw into this branch. Each helper is then set
                // up in its own try, so one failing does not stop the other.
                admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                admobUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
            } catch (Exception e1) {
            }

            try {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Runs when isLoaded says "8" is not ready, which also covers a missing config or
     * show_view_popup of 0. The checks below then stop before a new helper is made, but the old
     * helper has already been destroyed by then.
     */
    public static void loadAdsFacebook(BaseActivity activity) {

        try {
            if (!isLoaded(activity, "8")) {

                try {
                    facebookAdsUtils.destroy();
                } catch (Exception e) {
                }

                HDVAppAdsConfig hdvAppAdsConfig =
                        ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
                if (hdvAppAdsConfig == null) {
                    return;
                }
                if (hdvAppAdsConfig.getConfig().getShow_view_popup() == 0) {
                    return;
                }
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            }
        } catch (Exception e) {
        }

    }

    public static void destroy() {
        if (facebookAdsUtils != null) {
            facebookAdsUtils.destroy();
            facebookAdsUtils = null;
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void showAds(BaseActivity activity, CallbackAdsHDV callbackAdsHDV, String ID_ADS) {
        try {
            HDVAppAdsConfig hdvAppAdsConfig =
                    ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            if (hdvAppAdsConfig == null) {
                return;
            }
            if (hdvAppAdsConfig.getConfig().getShow_view_popup() == 0) {
                return;
            }
            runAds(activity, callbackAdsHDV, ID_ADS);

        } catch (Exception e) {
        }
    }

    /**
     * Returns 0, 1 or 2: one for each of the Admob ("7") and Facebook ("8") ads that is ready.
     */
    public static int countLoadedAds(BaseActivity activity) {
        int countLoadedAds = 0;
        try {
            if (isLoaded(activity, "7")==true) {
                countLoadedAds++;
            }
        } catch (Exception e) {
        }

        try {
            if (isLoaded(activity, "8")==true) {
                countLoadedAds++;
            }
        } catch (Exception e) {
        }

        return countLoadedAds;
    }

    public static boolean isLoaded(BaseActivity activity, String ID_ADS) {
        boolean isLoaded = false;
        try {
            HDVAppAdsConfig hdvAppAdsConfig =
                    ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            if (hdvAppAdsConfig == null) {
                return false;
            }
            if (hdvAppAdsConfig.getConfig().getShow_view_popup() == 0) {
                return false;
            }
            // Any ID other than "7" or "8" gives false, and a helper that was never built throws
            // and also gives false.
            if (ID_ADS.equals("7"))
                isLoaded = admobUtils.isLoaded();
            else if (ID_ADS.equals("8"))
                isLoaded = facebookAdsUtils.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoaded;
    }

    private static void runAds(BaseActivity activity,
                               final CallbackAdsHDV callbackAdsHDV,
                               final String ID_ADS) {
        boolean hasLoaded = false;
        if (ID_ADS.equals("7")) {
            // The click goes to the callback as it happens, and the close reports onNotClick only
            // when no click came first. A caller sees one of the two, unlike AdsFullScreen, which
            // reports both on close.
            hasLoaded = admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsOpened();
                }

                boolean flagClickAds = false;

                @Override
                public void onAdsClosed() {
                    if (flagClickAds == false) {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onNotClick();
                    }
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onAdsClicked();
                    try {
                        activity.sendGA("Quang Cao",
                                "Click quang cao " + ID_ADS, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (ID_ADS.equals("8")) {
            hasLoaded = facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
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
                        activity.sendGA("Quang Cao",
                                "Click quang cao " + ID_ADS, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Though declared after the methods that use it, this is still a field of the
                // listener, so it starts false for each showing.
                boolean flagClickAds = false;

                @Override
                public void onAdsClosed() {
                    if (flagClickAds == false) {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onNotClick();
                    }

                }

            });
        } else {
            // An unknown ID returns with no callback and no notice.
            return;
        }

        // A false result from either helper's showAds means no ad was ready, so the user sees the
        // getcoin_ads_notyet message instead.
        if (hasLoaded == false) {
            DialogHDV.showNotify(activity, activity.getString(R.string.getcoin_ads_notyet),
                    null, activity.getString(R.string.ok), null);
        }
    }

}
