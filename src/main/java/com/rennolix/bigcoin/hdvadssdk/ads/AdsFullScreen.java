/*
 * Shows one full-screen popup ad from the single network the app's ad config selects, "admob" or
 * "facebook", and tells a CallbackAdsHDV whether the user clicked it. initiate must run first. It
 * caches the config, stores the network name in ads_network and builds the matching helper, all in
 * static fields that every method shares. showAds gates display on a cooldown that
 * HDVAppAdsConfigManager keeps, and showAdsEp gates it on the Admob ad being loaded. Both lead
 * into runAds, whose listeners restart the cooldown when an ad opens or closes. An optional
 * background thread shows one Admob ad on the main screen as soon as it is ready.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AdsFullScreen {

    private static BaseActivity activity;
    private static FacebookAdsUtils facebookAdsUtils;
    private static AdmobUtils admobUtils;

    private static HDVAppAdsConfig hdvAppAdsConfig;
    /**
     * Network name read from the config; any other value, including the empty default, makes
     * runAds show nothing.
     */
    private static String ads_network = "";
    private static AdMopubUtils mopubUtils;

    /**
     * Cooldown in seconds between popups. 0 means not yet read, so showAds loads the start value
     * from config, and each opened Admob or Facebook ad replaces it with the offset value.
     */
    private static int timeDelayAds;

    /**
     * Swaps the activity and config without touching ads_network or the helpers, so ads keep the
     * network chosen by the last initiate.
     */
    public static void setActivity(BaseActivity activity) {
        hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
        AdsFullScreen.activity = activity;
    }

    public static void initiate(final BaseActivity activity) {
        AdsFullScreen.activity = activity;
        hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
        if (hdvAppAdsConfig == null)
            return;

        try {
            ads_network = hdvAppAdsConfig.getAds_network().getPopup();
            if (ads_network == null)
                ads_network = "";
            // When the config asks for an ad at app open, a polling thread waits for it. Each pass
            // rereads the flag, so the loop stops as soon as anything clears it.
            if (hdvAppAdsConfig.getConfig().getOpen_app_show_ads() == 1) {
                // Poll for up to ~10 minutes until the Admob popup is loaded, then show it once on the main screen
                new Thread() {
                    public void run() {
                        for (int i = 0; i < 6000; i++) {
                            if (hdvAppAdsConfig.getConfig().getOpen_app_show_ads() != 1)
                                break;
                            try {
                                // While the Admob helper is not yet assigned or not loaded, the
                                // thrown exception or false result just lets the loop sleep and
                                // retry. The ad is shown only while the current activity is a
                                // MainActivity.
                                if (admobUtils.isLoadedAdmob() == true && MainActivity.class.isInstance(AdsFullScreen.activity) == true) {
                                    // Clearing the flag before posting keeps a later check from
                                    // treating the open-app ad as still pending while the runnable
                                    // waits for the UI thread.
                                    hdvAppAdsConfig.getConfig().setOpen_app_show_ads(0);
                                    AdsFullScreen.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                hdvAppAdsConfig.getConfig().setOpen_app_show_ads(0);
                                                showAdsEp(AdsFullScreen.activity, null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    break;
                                }
                            } catch (Exception e1) {
                            }

                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            // A failure reading the config leaves no network selected, so both setup blocks below
            // are skipped.
            ads_network = "";
        }

        try {
            // Only the helper for the selected network is created, so the other helper field keeps
            // whatever an earlier initiate left in it.
            if (ads_network.equals("admob")) {
                admobUtils = AdmobUtils.newInstance(activity);
                admobUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
            }
        } catch (Exception e) {
        }

        try {
            if (ads_network.equals("facebook")) {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            }
        } catch (Exception e) {
        }

    }

    public static void showAds(BaseActivity activity) {
        showAds(activity, null);
    }

    public static void showAds(BaseActivity activity, CallbackAdsHDV callbackAdsHDV) {
        try {
            HDVAppAdsConfig hdvAppAdsConfig =
                    ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            // A delay of 0 counts as unset. If the config's offset value is itself 0 after an ad,
            // the start value is reloaded on the next call.
            if (timeDelayAds == 0 && hdvAppAdsConfig != null)
                timeDelayAds = hdvAppAdsConfig.getConfig().getTime_start_show_popup_ads_network();

            if (hdvAppAdsConfig != null) {
                // Example: with a 30-second delay and the last popup 20 s ago, 20000 ms is not
                // above 30000 ms, so the caller gets onNotClick at once instead of an ad.
                if (System.currentTimeMillis() - HDVAppAdsConfigManager.getTimeShowPopupAdsFullScreen(activity) > timeDelayAds * 1000) {
                    runAds(activity, callbackAdsHDV);
                } else {
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onNotClick();
                }
            } else {
                if (callbackAdsHDV != null)
                    callbackAdsHDV.onNotClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the cooldown and checks only whether the Admob helper is loaded; runAds still decides
     * by ads_network which ad, if any, to show.
     */
    public static void showAdsEp(BaseActivity activity, CallbackAdsHDV callbackAdsHDV) {
        try {
            HDVAppAdsConfig hdvAppAdsConfig =
                    ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            if (hdvAppAdsConfig != null) {
                if (admobUtils.isLoaded() == true)
                    runAds(activity, callbackAdsHDV);
                else {
                    if (callbackAdsHDV != null)
                        callbackAdsHDV.onNotClick();
                }
            } else {
                if (callbackAdsHDV != null)
                    callbackAdsHDV.onNotClick();
            }

        } catch (Exception e) {
            // A null Admob helper also lands here, so the caller still gets onNotClick.
            e.printStackTrace();
            if (callbackAdsHDV != null)
                callbackAdsHDV.onNotClick();
        }
    }

    private static void runAds(final BaseActivity activity, final CallbackAdsHDV callbackAdsHDV) {
        // When the activity refuses popups, runAds returns without calling either callback method.
        if (activity.isCanShowPopupAdsFree() == false)
            return;
        if (ads_network.equals("admob")) {
            admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                // Set by a click and read on close, so each close reports exactly one of
                // onAdsClicked or onNotClick.
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    // The stats request does network I/O, which Android forbids on the main
                    // thread, so it runs on its own thread and its failures are only printed.
                    new Thread() {
                        public void run() {
                            try {
                                sendThongKe();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    HDVAppAdsConfig hdvAppAdsConfig =
                            ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();

                    try {
                        hdvAppAdsConfig.getConfig().setOpen_app_show_ads(0);
                    } catch (Exception e) {
                    }
                    // Switching to the offset delay and stamping the show time makes the next
                    // showAds wait that many seconds, counted from this open.
                    timeDelayAds = hdvAppAdsConfig.getConfig().getOffset_time_show_popup_ads_network();
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                    try {
                        activity.sendGA("Quang Cao FullScreen",
                                "Open quang cao Admob FullScreen", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    try {
                        activity.sendGA("Quang Cao FullScreen",
                                "Click quang cao Admob FullScreen", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClosed() {
                    if (flagClickAds == false) {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onNotClick();
                    } else {
                        if (callbackAdsHDV != null)
                            callbackAdsHDV.onAdsClicked();
                    }
                    // Stamping again on close moves the cooldown start to when the user dismissed
                    // the ad, so time spent viewing does not count against it.
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                }

                private void sendThongKe() throws Exception {
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    String version = "";
                    try {
                        // A failed lookup leaves version empty rather than aborting the request.
                        PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                        version = pInfo.versionName;
                    } catch (Exception e) {
                    }
                    Map<String, String> rq_param = new HashMap<String, String>();
                    rq_param.put("os", "android");
                    rq_param.put("os_version", DeviceUtil.getVersionOS());
                    rq_param.put("version", version);
                    rq_param.put("code", "65760");
                    rq_param.put("deviceID", DeviceUtil.getDeviceId(activity));
                    rq_param.put("action", "bigcoin");
                    LogUtils.logBlue("XXX SendThongKe",
                            "http://api.adstats.example/api/log_admob.php PARAM:  " + rq_param.toString());
                    // HashMap has no fixed key order, so the form fields may be sent in any order.
                    for (final String name : rq_param.keySet()) {
                        nameValuePairs.add(new BasicNameValuePair(name, rq_param.get(name)));
                    }
                    final HttpPost httppost = new HttpPost("http://api.adstats.example/api/log_admob.php");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                        HttpResponse response = client.execute(httppost);
                        final String responseText = EntityUtils.toString(response.getEntity(), HTTP.UTF_8).trim();
                        LogUtils.logRed("XXX SendThongKe", responseText);
                    } finally {
                        // The client is created per call, and shutting down its connection manager
                        // in finally releases its connections even when execute or reading the
                        // body throws.
                        client.getConnectionManager().shutdown();
                    }
                }

            });
        }

        if (ads_network.equals("facebook")) {
            // The Facebook ad is shown one second later on the Looper of the calling thread. That
            // thread must have a Looper, or new Handler() throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
                        boolean flagClickAds = false;

                        @Override
                        public void onAdsOpened() {
                            // As for Admob, opening does not set the click flag, so a close
                            // without a click reports onNotClick.
                            timeDelayAds = ((BigcoinApplication) activity.getApplicationContext()).
                                    getHDVAppAdsConfig().getConfig().getOffset_time_show_popup_ads_network();
                            HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                        }

                        @Override
                        public void onAdsClicked() {
                            flagClickAds = true;
                            try {
                                activity.sendGA("Quang Cao FullScreen",
                                        "Click quang cao Facebook", null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdsClosed() {
                            if (flagClickAds == false) {
                                if (callbackAdsHDV != null)
                                    callbackAdsHDV.onNotClick();
                            } else {
                                if (callbackAdsHDV != null)
                                    callbackAdsHDV.onAdsClicked();
                            }
                            HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                        }
                    });
                }
            }, 1000);
        }

    }

    /**
     * Rebuilds the Facebook helper only when its ad is not loaded and the helper reports isShowAds
     * true. A null helper throws into the silent catch, so nothing is rebuilt.
     */
    public static void loadAdsFacebook(BaseActivity activity) {
        try {
            if (isLoadedAdsFacebook() == false) {
                if (ads_network.equals("facebook")) {
                    if (facebookAdsUtils.isShowAds() == false)
                        return;

                    try {
                        facebookAdsUtils.destroy();
                    } catch (Exception e) {
                    }
                    HDVAppAdsConfig hdvAppAdsConfig =
                            ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
                    if (hdvAppAdsConfig == null)
                        return;
                    facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                    facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for any other network or when the helper call throws.
     */
    private static boolean isLoadedAdsFacebook() {
        boolean isLoaded = false;
        try {
            if (ads_network.equals("facebook"))
                isLoaded = facebookAdsUtils.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoaded;
    }

    /**
     * Only the Facebook helper is released; the Admob helper and ads_network stay set.
     */
    public static void destroy() {
        if (facebookAdsUtils != null) {
            facebookAdsUtils.destroy();
            facebookAdsUtils = null;
        }
    }
}
