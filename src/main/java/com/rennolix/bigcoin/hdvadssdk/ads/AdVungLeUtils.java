/*
 * Sets up Vungle video ads from the app's ads config through the VunglePub instance taken when the
 * singleton is built. setup reads the app id, builds a listener that starts
 * ThreadUpdateCoinWatchAds with "3" after a successful view or shows a notice dialog otherwise,
 * then initialises the SDK and registers that listener. loadAds plays an ad when one is playable.
 * onPause and onResume pass lifecycle events to the SDK, and onDestroy removes the listener.
 * Unlike setup and loadAds, these three lifecycle methods have no try/catch around their SDK
 * calls.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class AdVungLeUtils {
    private EventListener vungleDefaultListener;
    /**
     * Static and shared; it stays null until setup succeeds, which makes loadAds return false.
     */
    private static String APP_ID;
    private VunglePub vunglePub = VunglePub.getInstance();
    private static AdVungLeUtils INSTANCE;

    public static AdVungLeUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdVungLeUtils();
        return INSTANCE;
    }

    private AdVungLeUtils() {
    }

    public void setup(final MainActivity activity) {
        try {
            APP_ID = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getVungle().getAppid();
            if (TextUtils.isEmpty(APP_ID))
                return;
            vungleDefaultListener = new EventListener() {

                @Override
                public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // Only a successful view credits coins; any other end, whether or not the call
                    // to action was clicked, shows the notice instead.
                    if (wasSuccessfulView) {
                        new ThreadUpdateCoinWatchAds(activity, "3").start();
                    } else {
                        DialogHDV.showNotify(activity, "Bạn không xem hết video nên không được nhận thưởng", null, activity.getString(R.string.ok), null);
                    }
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {

                }

                @Override
                public void onAdStart() {
                }

                @Override
                public void onAdUnavailable(String reason) {
                }

                @Override
                public void onVideoView(boolean isComplete, int watchedMillis, int playDurationMillis) {

                }
            };
            // Initialise first, then attach the listener so its callbacks go to this setup's
            // activity.
            vunglePub.init(activity, APP_ID);
            vunglePub.setEventListeners(vungleDefaultListener);
        } catch (Exception e) {

        }
    }

    public boolean loadAds(final BaseActivity activity, final boolean show) {

        try {
            if (TextUtils.isEmpty(APP_ID))
                return false;
        } catch (Exception e) {
            return false;
        }

        try {

            if (!vunglePub.isAdPlayable()) {
               return false;
            } else {
                if (show) {
                    AdConfig config = new AdConfig();
                    // The orientation follows the video, and the back button is not enabled right
                    // away.
                    config.setOrientation(Orientation.matchVideo);
                    config.setBackButtonImmediatelyEnabled(false);
                    vunglePub.playAd(config);
                }
            }
            // Reached whenever an ad is playable, so it returns true with show false as well.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void onPause() {
        vunglePub.onPause();
    }

    public void onResume() {
        vunglePub.onResume();
    }

    public void onDestroy() {
        vunglePub.removeEventListeners(vungleDefaultListener);
    }
}
