/*
 * Application subclass that sets process-wide state at startup and holds objects and values the
 * rest of the app shares in memory. onCreate starts crash reporting, forces a Vietnamese locale,
 * and builds the network and request helpers and an image loader. Most getters below create or
 * load their value on first use and keep it for the life of the process. Of these, only the ads
 * config and the video-view map are written to storage; the rest reset when the process restarts.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.bigcoin.bc11042019.R;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.EventCampaignItem;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.model.ReviewStatus;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.HDVRequest;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import jack.com.servicekeep.app.VMApplication;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class BigcoinApplication extends VMApplication {
    /**
     * Plain in-memory flag with no synchronization; it is never saved.
     */
    private boolean isCheckProcessRunning;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Sets both the JVM default locale and the resources configuration, so formatting and
        // string lookup use Vietnamese whatever the device setting is.
        Locale locale = new Locale("vi");
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Created eagerly here; the getters also create them lazily if they are still null.
        request = new HDVRequest(this);
        network = new HDVNetwork(this);
        setupPicasso();
        // Passes two fixed strings to initInfoDevice, inherited from VMApplication.
        initInfoDevice("65760", "3.5");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before classes from secondary dex
        // files are loaded, which is why it runs here and not in onCreate.
        MultiDex.install(this);
    }

    public boolean isCheckProcessRunning() {
        return isCheckProcessRunning;
    }

    public void setIsCheckProcessRunning(boolean isCheckProcessRunning) {
        this.isCheckProcessRunning = isCheckProcessRunning;
    }

    private Picasso picasso;

    private void setupPicasso() {
        File cacheDir = new File(BigcoinApplication.this.getCacheDir(), "picasso-cache");
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);

        picasso = new Picasso.Builder(getApplicationContext()).build();
    }

    public Picasso getPicasso() {
        // setupPicasso already runs in onCreate, so this fallback matters only if the getter is
        // called first.
        if (picasso == null) setupPicasso();
        return picasso;
    }


    private String country;

    /**
     * Reads the stored country only while the cached value is empty. When storage is empty too,
     * the field goes back to null and Constant.VN is returned without caching it, so the next call
     * tries storage again.
     */
    public synchronized String getCountry() {
        if (country == null || country.length() == 0) {
            country = SharedPreferencesGlobalUtil.getValue(this, "country");
        }
        if (country == null || country.length() == 0) {
            country = null;
            return Constant.VN;
        }
        return country;
    }

    public String getMsg_verify_now() {
        // This getter and getMsg_active both fall back to the same active_policy string resource
        // when the value is unset or empty, and cache it.
        if (msg_verify_now == null || msg_verify_now.equals("")) msg_verify_now = getString(R.string.active_policy);
        return msg_verify_now;
    }
    public void setMsg_verify_now(String msg_verify_now) {
        this.msg_verify_now = msg_verify_now;
    }

    public String getMsg_active() {
        if (msg_active == null || msg_active.equals("")) msg_active = getString(R.string.active_policy);
        return msg_active;
    }
    public void setMsg_active(String msg_active) {
        this.msg_active = msg_active;
    }

    public String getMsg_invite() {
        // Turns null into an empty string, so callers never get null; getMsg_invite_extra does the
        // same.
        if (msg_invite == null || msg_invite.equals("")) msg_invite = "";
        return msg_invite;
    }
    public void setMsg_invite(String msg_invite) {
        this.msg_invite = msg_invite;
    }

    public String getMsg_invite_extra() {
        if (msg_invite_extra == null || msg_invite_extra.equals("")) msg_invite_extra = "";
        return msg_invite_extra;
    }
    public void setMsg_invite_extra(String msg_invite_extra) {
        this.msg_invite_extra = msg_invite_extra;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    private HDVNetwork network;
    private HDVRequest request;

    public synchronized HDVNetwork getNetwork() {
        if (network == null) network = new HDVNetwork(this);
        return network;
    }
    public HDVRequest getRequest() {
        if (request == null) request = new HDVRequest(this);
        return request;
    }


    private int countViewPopupAdmob, countViewPopupFBAds;

    /**
     * Keeps two counters keyed by the code types "7" and "8". Any other code is ignored here and
     * reads back as 0.
     */
    public void setCountViewPopup(int count, String codeType) {
        if (codeType.equals("7")) countViewPopupAdmob = count;
        if (codeType.equals("8")) countViewPopupFBAds = count;
    }

    public int getCountViewPopup(String codeType) {
        if (codeType.equals("7")) return countViewPopupAdmob;
        if (codeType.equals("8")) return countViewPopupFBAds;
        return 0;
    }

    private CheckAllBonus checkAllBonus;

    public CheckAllBonus getCheckAllBonus() {
        if (checkAllBonus == null) checkAllBonus = new CheckAllBonus();
        return checkAllBonus;
    }

    public void setCheckAllBonus(CheckAllBonus checkAllBonus) {
        this.checkAllBonus = checkAllBonus;
    }

    private ReviewStatus reviewStatus;

    public ReviewStatus getReviewStatus() {
        // A fresh status starts with both use_fb flags set to 1.
        if (reviewStatus == null) {
            reviewStatus = new ReviewStatus();
            reviewStatus.setUse_fb(1);
            reviewStatus.setUse_fb_apps(1);
        }
        return reviewStatus;
    }

    public void setReviewStatus(ReviewStatus reviewStatus) {
        // Copies the two flags into the held object instead of replacing it, so a ReviewStatus
        // taken earlier from getReviewStatus sees the new values.
        if (this.reviewStatus == null) this.reviewStatus = new ReviewStatus();
        this.reviewStatus.setUse_fb(reviewStatus.getUse_fb());
        this.reviewStatus.setUse_fb_apps(reviewStatus.getUse_fb_apps());
    }

    private ArrayList<NotifyModel> listNotify;

    public ArrayList<NotifyModel> getListNotify() {
        if (listNotify == null) listNotify = new ArrayList<>();
        return listNotify;
    }

    public void setListNotify(ArrayList<NotifyModel> list) {
        if (listNotify == null) listNotify = new ArrayList<>();
        // Clears and refills the same list, so references already handed out by getListNotify stay
        // valid and show the new contents. The two list setters below work the same way.
        listNotify.clear();
        listNotify.addAll(list);
    }

    private ArrayList<AppViewItem> listAppView;

    public ArrayList<AppViewItem> getListAppView() {
        if (listAppView == null) listAppView = new ArrayList<>();
        return listAppView;
    }

    public void setListAppView(ArrayList<AppViewItem> list) {
        if (listAppView == null) listAppView = new ArrayList<>();
        listAppView.clear();
        listAppView.addAll(list);
    }


    private ArrayList<EventCampaignItem> listEventCampaign;
    public ArrayList<EventCampaignItem> getListEventCampaign() {
        if (listEventCampaign == null) listEventCampaign = new ArrayList<>();
        return listEventCampaign;
    }
    public void setListEventCampaign(ArrayList<EventCampaignItem> list) {
        if (listEventCampaign == null) listEventCampaign = new ArrayList<>();
        listEventCampaign.clear();
        listEventCampaign.addAll(list);
    }



    private HDVAppAdsConfig hdvAppAdsConfig;

    public HDVAppAdsConfig getHDVAppAdsConfig() {
        // Loaded from HDVAppAdsConfigManager once, then served from memory. setHDVAppAdsConfig
        // updates both the memory copy and storage.
        if (hdvAppAdsConfig == null) hdvAppAdsConfig = HDVAppAdsConfigManager.getConfig(getApplicationContext());
        return hdvAppAdsConfig;
    }

    public void setHDVAppAdsConfig(HDVAppAdsConfig hdvAppAdsConfig) {
        this.hdvAppAdsConfig = hdvAppAdsConfig;
        HDVAppAdsConfigManager.setConfig(getApplicationContext(), hdvAppAdsConfig);
    }

    private HashMap<String, Integer> mapViewVideo;

    /**
     * Loads the saved map on first use. Callers change the returned map in place, then call
     * saveMapViewVideo to write it. A parse failure is ignored and gives an empty map.
     */
    public HashMap<String, Integer> getMapViewVideo() {
        if (gson == null) gson = new Gson();
        if (mapViewVideo == null) {
            try {
                String json = SharedPreferencesGlobalUtil.getValue(this, "MapViewVideo");
                Type type = new TypeToken<HashMap<String, Integer>>() {
                }.getType();
                mapViewVideo = gson.fromJson(json, type);
            } catch (Exception ex) {

            }
        }
        if (mapViewVideo == null) mapViewVideo = new HashMap<>();
        return mapViewVideo;
    }

    public void saveMapViewVideo() {
        if (gson == null) gson = new Gson();
        // Loads the map first if nothing is in memory, so saving before any get does not replace
        // the stored map with an empty one.
        if (mapViewVideo == null) {
            try {
                String json = SharedPreferencesGlobalUtil.getValue(this, "MapViewVideo");

                Type type = new TypeToken<HashMap<String, Integer>>() {
                }.getType();
                mapViewVideo = gson.fromJson(json, type);
            } catch (Exception ex) {

            }
        }
        if (mapViewVideo == null) mapViewVideo = new HashMap<>();
        SharedPreferencesGlobalUtil.setValue(this, "MapViewVideo", gson.toJson(mapViewVideo));
    }

    /**
     * Shared Gson instance, created lazily by the two map methods.
     */
    private Gson gson;
    private String msg_verify_now;
    private String msg_active;
    private String msg_invite;
    private String msg_invite_extra;
    private boolean isNewUser;
}
