/*
 * Initialises Unity Ads with the game id from the app's ads config. The listener rewards only a
 * completed video, by starting ThreadUpdateCoinWatchAds with "30", and shows a notice dialog with
 * an OK button when the video was skipped; errors and the ready and start callbacks are ignored.
 * loadAds needs GAME_ID set by setup and the SDK reporting ready, then optionally shows the ad.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdUnityUtils {
    private static AdUnityUtils INSTANCE;
    /**
     * Static, so it is shared by every caller; it stays null until setup reads the config.
     */
    private static String GAME_ID;

    public static AdUnityUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdUnityUtils();
        return INSTANCE;
    }

    private AdUnityUtils() {
    }

    public void setup(final MainActivity activity) {
        try {
            GAME_ID = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getUnityads().getGame_id();
            if (TextUtils.isEmpty(GAME_ID))
                return;
            UnityAds.initialize(activity, GAME_ID, new IUnityAdsListener() {

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

                }

                //Reward only a completed video; tell the user when it was skipped
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Compares the state's string form with each constant's string form; a state
                    // other than COMPLETED or SKIPPED, such as ERROR, matches neither branch and
                    // does nothing.
                    if (finishState.toString().equals(String.valueOf(UnityAds.FinishState.COMPLETED))) {
                        new ThreadUpdateCoinWatchAds(activity, "30").start();
                    } else if (finishState.toString().equals(String.valueOf(UnityAds.FinishState.SKIPPED))) {
                        DialogHDV.showNotify(activity, "Bạn không xem hết video nên không được nhận thưởng", null, activity.getString(R.string.ok), null);
                    }
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                }
            });
        } catch (Exception e) {
        }
    }

    public boolean loadAds(final BaseActivity activity, final boolean show) {

        try {
            if (TextUtils.isEmpty(GAME_ID))
                return false;
        } catch (Exception e) {
            return false;
        }

        try {
            // Returns true whenever the SDK is ready, even if show is false, so callers can use it
            // as an availability check.
            if (!UnityAds.isReady()) {
                return false;
            } else {
                if (show) {
                    UnityAds.show(activity);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
