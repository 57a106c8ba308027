/*
 * Routes video-ad work to per-network helpers, keyed by string ids such as "1" for AdColonyUtils
 * and "29" for AdVideoAdmobUtil. setup reads the bonus info JSON saved in preferences and
 * initializes each listed network whose status is 1. If that list is empty or can't be read, it
 * initializes AdColony and Unity instead. setListItem supplies the list that isLoadedAds checks
 * first, and only ids found in it are passed on to their network's loadAds. countLoadedAds adds up
 * isLoadedAds over the five known ids, and showVideoAds enforces a per-id cooldown before calling
 * loadAds with true.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.bigcoin.bc11042019.R;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class AdsWatchVideoUtils {
    /**
     * Created on the first getInstance call and reused after that; the class keeps no per-instance
     * state.
     */
    private static AdsWatchVideoUtils INSTANCE;
    /**
     * Set by setListItem; isLoadedAds reports false for any id not in it, and a null value becomes
     * an empty list, so nothing counts as loaded until it is set.
     */
    private static ArrayList<AdsInfoItem> listServer;
    /**
     * Rebuilt on every setup call and read only inside setup.
     */
    private static ArrayList<AdsInfoItem> listVideoAds;

    public static AdsWatchVideoUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdsWatchVideoUtils();
        return INSTANCE;
    }

    private AdsWatchVideoUtils() {
    }

    public void setup(MainActivity activity) {
        try {
            // The cast and the config lookup may throw; the outer catch swallows that, and setup
            // then initializes nothing.
            HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            if (hdvAppAdsConfig == null)
                return;
            // A show_view_ads value of 0 skips all network setup.
            if (hdvAppAdsConfig.getConfig().getShow_view_ads() == 0)
                return;

            // Watch-ads list saved in preferences
            listVideoAds = new ArrayList<>();
            try {
                // A missing key, bad JSON or a null watch-ads list throws here; the empty catch
                // leaves listVideoAds empty, which selects the default branch below.
                String json = SharedPreferencesGlobalUtil.getValue(activity, "info_bonus");
                InfoAll infoAll = new Gson().fromJson(json, InfoAll.class);
                listVideoAds.addAll(infoAll.getList_watch_ads());
            } catch (Exception e) {
            }

            if (listVideoAds.size() == 0) {
                AdColonyUtils.getInstance().setup(activity);
                AdUnityUtils.getInstance().setup(activity);
            }else {
                // Each entry with a known id and status 1 runs that network's setup, so a
                // duplicate entry runs it twice; unknown ids and other statuses are skipped.
                for (int i = 0; i < listVideoAds.size(); i++) {
                    if (listVideoAds.get(i).getId().equals("1") && listVideoAds.get(i).getStatus()==1) {
                        AdColonyUtils.getInstance().setup(activity);
                    } else if (listVideoAds.get(i).getId().equals("29") && listVideoAds.get(i).getStatus()==1) {
                        AdVideoAdmobUtil.getInstance().setup(activity);
                    } else if (listVideoAds.get(i).getId().equals("30")&& listVideoAds.get(i).getStatus()==1) {
                        AdUnityUtils.getInstance().setup(activity);
                    } else if (listVideoAds.get(i).getId().equals("3")&& listVideoAds.get(i).getStatus()==1) {
                        AdVungLeUtils.getInstance().setup(activity);
                    } else if (listVideoAds.get(i).getId().equals("2")&& listVideoAds.get(i).getStatus()==1) {
                        AdPokktUtils.getInstance().setup(activity);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void setListItem(ArrayList<AdsInfoItem> _list) {
        listServer = _list;
    }

    /**
     * Two checks: the id must appear in listServer, and then the matching helper's
     * loadAds(activity, false) decides; showVideoAds later calls the same helper with true.
     * Unknown ids, or any exception, give false.
     */
    public boolean isLoadedAds(MainActivity activity, String id) {
        try {
            if (listServer == null)
                listServer = new ArrayList<>();

            boolean ok = false;
            for (int i = 0; i < listServer.size(); i++) {
                if (listServer.get(i).getId().equals(id)) {
                    ok = true;
                    break;
                }
            }
            if (!ok)
                return false;

            if (id.equals("1")) {
                return AdColonyUtils.getInstance().loadAds(activity, false);
            } else if (id.equals("29")) {
                return AdVideoAdmobUtil.getInstance().loadAds(activity, false);
            } else if (id.equals("30")) {
                return AdUnityUtils.getInstance().loadAds(activity, false);
            } else if (id.equals("3")) {
                return AdVungLeUtils.getInstance().loadAds(activity, false);
            } else if (id.equals("2")) {
                return AdPokktUtils.getInstance().loadAds(activity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public int countLoadedAds(MainActivity activity) {
        try {
            // A missing config throws, and the outer catch returns 0; any show_view_ads value
            // other than 1 also returns 0.
            int showViewAds = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getConfig().getShow_view_ads();
            if (showViewAds == 1) {
                // For example, if ids "1" and "30" are in listServer and both helpers return true,
                // the count is 2.
                int count = 0;
                try {
                    // AdColony
                    if (isLoadedAds(activity, "1"))
                        ++count;

                    // VideoAdmob
                    if (isLoadedAds(activity, "29"))
                        ++count;

                    // UnityAds
                    if (isLoadedAds(activity, "30"))
                        ++count;

                    // Vungle
                    if (isLoadedAds(activity, "3"))
                        ++count;

                    // Pokkt
                    if (isLoadedAds(activity, "2"))
                        ++count;

                    return count;
                } catch (Exception e) {
                    // An exception part way through still returns the ads counted so far.
                    e.printStackTrace();
                }
                return count;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public void showVideoAds(MainActivity activity, AdsInfoItem offer) {
        String id = offer.getId();
        // There is one key per id, for example "video_ads_last_time_29", holding a time in
        // milliseconds as text.
        String videoAdsLastTimeKey = "video_ads_last_time_" + id;
        String value = SharedPreferencesGlobalUtil.getValue(activity, videoAdsLastTimeKey);
        if (!TextUtils.isEmpty(value)) {
            long lastTime = Long.valueOf(value);
            // Offset_time is in seconds. For example, a lastTime of 1,000,000 with an offset of 30
            // blocks until 1,030,000; at 1,010,000 the dialog reports 20 seconds.
            if (System.currentTimeMillis() < lastTime + offer.getOffset_time() * 1000) {
                DialogHDV.showNotify(activity,
                        activity.getString(R.string.watch_ads_not_time_offset, (int) ((lastTime + offer.getOffset_time() * 1000 - System.currentTimeMillis()) / 1000), offer.getName()),
                        null, activity.getString(R.string.ok), null);
                return;
            }
        }

        // If the ad isn't listed or isn't loaded, nothing happens and no message is shown.
        if (isLoadedAds(activity, id)) {
            if (id.equals("1")) {
                AdColonyUtils.getInstance().loadAds(activity, true);
            } else if (id.equals("29")) {
                AdVideoAdmobUtil.getInstance().loadAds(activity, true);
            } else if (id.equals("30")) {
                AdUnityUtils.getInstance().loadAds(activity, true);
            } else if (id.equals("3")) {
                AdVungLeUtils.getInstance().loadAds(activity, true);
            } else if (id.equals("2")) {
                AdPokktUtils.getInstance().loadAds(activity, true);
            }
        }
    }

    /**
     * Only the Vungle helper receives these lifecycle calls, and failures are ignored.
     */
    public void onResume(MainActivity activity) {
        try {
            AdVungLeUtils.getInstance().onResume();
        } catch (Exception e) {
        }
    }

    public void onPause(MainActivity activity) {
        try {
            AdVungLeUtils.getInstance().onPause();
        } catch (Exception e) {
        }
    }

    public void onDestroy(MainActivity activity) {
        try {
            AdVungLeUtils.getInstance().onDestroy();
        } catch (Exception e) {
        }
    }
}
