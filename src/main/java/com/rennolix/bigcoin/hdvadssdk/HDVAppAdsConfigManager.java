/*
 * Keeps one HDVAppAdsConfig in a static cache and mirrors it as Gson JSON under the "data"
 * preference key, next to timestamp and version entries stored through
 * SharedPreferencesHDVAppAdsConfigUtil. setConfig assigns the cache first and then writes to
 * storage. getConfig reads storage only while the cache is null.
 */
package com.rennolix.bigcoin.hdvadssdk;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.bigcoin.util.DeviceUtil;

public class HDVAppAdsConfigManager {

    private static HDVAppAdsConfig hdvAppConfig;

    public static void setConfig(Context context, HDVAppAdsConfig hdvAppConfig) {
        try {
            HDVAppAdsConfigManager.hdvAppConfig = hdvAppConfig;
            SharedPreferencesHDVAppAdsConfigUtil.setValue(context, "data", new Gson().toJson(hdvAppConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HDVAppAdsConfig getConfig(Context context) {
        // Once loaded, the cache is never reread, so storage changes made by other means go
        // unseen. A missing value makes fromJson return null, and a failed parse is only logged;
        // either way the cache stays null and the next call retries.
        if (hdvAppConfig == null) {
            try {
                String dataStr = SharedPreferencesHDVAppAdsConfigUtil.getValue(context, "data");
                hdvAppConfig = new Gson().fromJson(dataStr, HDVAppAdsConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hdvAppConfig;
    }

    public static long getTimeShowPopupAdsFullScreen(Context context) {
        String time = SharedPreferencesHDVAppAdsConfigUtil.getValue(context, "ads_popup_fullscreen_time");
        long result;
        // A missing or non-numeric value makes valueOf throw. The fallback saves the current time,
        // so the first call returns now and later calls return that saved moment.
        try {
            result = Long.valueOf(time);
        } catch (Exception e) {
            result = System.currentTimeMillis();
            SharedPreferencesHDVAppAdsConfigUtil.setValue(context, "ads_popup_fullscreen_time", String.valueOf(result));
        }
        return result;
    }

    public static void setTimeShowPopupAdsFullScreen(Context context) {
        SharedPreferencesHDVAppAdsConfigUtil.setValue(context, "ads_popup_fullscreen_time", String.valueOf(System.currentTimeMillis()));
    }

    public static void setPublishVersion(Context context, int publish) {
        SharedPreferencesHDVAppAdsConfigUtil.setValue(context, "version", DeviceUtil.getVersionAppName(context));
        SharedPreferencesHDVAppAdsConfigUtil.setValue(context, "publish", String.valueOf(publish));
    }

    /**
     * Returns the saved publish value only when it was saved under the current version name, and 0
     * otherwise. A missing saved version counts as current, and an unparsable number stays 0.
     */
    public static int getPublishVersion(Context context) {
        int publishAds = 0;
        String currVersion = DeviceUtil.getVersionAppName(context);
        String lastVersion = SharedPreferencesHDVAppAdsConfigUtil.getValue(context, "version");
        if (lastVersion == null || lastVersion.length() == 0) lastVersion = currVersion;
        try {
            String publish = SharedPreferencesHDVAppAdsConfigUtil.getValue(context, "publish");
            if (publish == null || publish.length() == 0) publish = "0";
            publishAds = Integer.valueOf(publish);
        } catch (Exception e) {
        }

        if (currVersion.equals(lastVersion)) return publishAds;
        return 0;
    }
}
