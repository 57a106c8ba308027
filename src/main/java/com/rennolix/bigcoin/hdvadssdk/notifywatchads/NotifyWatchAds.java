/*
 * Controls a prompt banner in MainActivity that invites the user to watch video ads. Static setup
 * must run before startCheck: it reads the delay, builds the single instance bound to the
 * activity's views and resets the timer. startCheck then hands that instance to
 * ThreadCheckWatchVideoAds, which calls showNotifyLayout(true) on the UI thread. That call hides a
 * banner that is already showing, or shows a hidden one once the delay has passed or more ads have
 * loaded. The run button moves to the reward tab and triggers DailyRewardFragment's watch-ads
 * action, waiting fixed delays for each fragment change.
 */
package com.rennolix.bigcoin.hdvadssdk.notifywatchads;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.ListWatchAdsFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;

public class NotifyWatchAds {
    private static NotifyWatchAds notifyWatchAds;
    private MainActivity activity;
    private View view;
    private View btnClose;
    private View btnRun;
    /**
     * The number of loaded ads at the last show; before the delay has passed, the banner shows
     * again only when more ads than this are loaded.
     */
    private static int countVideoAds;
    /**
     * A reference time in milliseconds; the banner can show once the current time is more than
     * TIME_DELAY_SHOW past it, and closing sets it in the future.
     */
    private static long timeShowNotify;
    private static long TIME_DELAY_SHOW = 30000;

    public static void setup(MainActivity activity) {
        try {
            // The config value is in seconds, so 45 becomes 45000; on an exception the previous
            // value is kept, starting at 30000.
            TIME_DELAY_SHOW = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getConfig().getOffset_time_show_notify_watch_video() * 1000;
        } catch (Exception e) {
        }

        // A configured 0 falls back to 30000 ms.
        if (TIME_DELAY_SHOW == 0)
            TIME_DELAY_SHOW = 30000;

        // Built from views of the activity that is passed in, so those views must exist in its
        // layout.
        notifyWatchAds = new NotifyWatchAds(activity);
        timeShowNotify = 0;
    }

    public static void startCheck() {
        try {
            ThreadCheckWatchVideoAds.startCheck(notifyWatchAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopCheck() {
        try {
            ThreadCheckWatchVideoAds.stopCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotifyWatchAds(MainActivity activity) {
        this.activity = activity;
        setupLayout();
    }

    public MainActivity getActivity() {
        return activity;
    }

    private void setupLayout() {
        view = activity.findViewById(R.id.main_notify_watchads_layout);
        btnClose = view.findViewById(R.id.main_notify_watchads_btn_close);
        btnRun = view.findViewById(R.id.main_notify_watchads_btn_run);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotifyLayout(false);
                // With a 30000 ms delay, the reference is set 45000 ms ahead, so a timed show
                // needs 75 s after closing unless the loaded-ad count rises.
                timeShowNotify = System.currentTimeMillis() + TIME_DELAY_SHOW * 3 / 2;
            }
        });

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotifyLayout(false);
                try {
                    clickRunNotify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showNotifyLayout(boolean show) {
        if (show) {
            // A banner still visible on a later check is hidden, and the reference is pushed one
            // delay ahead, so a timed reshow needs twice the delay.
            if (view.getVisibility() == View.VISIBLE) {
                timeShowNotify = System.currentTimeMillis() + TIME_DELAY_SHOW;
                showNotifyLayout(false);
            } else {
                if (System.currentTimeMillis() - timeShowNotify > TIME_DELAY_SHOW){
                    show();
                } else {
                    // A zero count resets the baseline, so any later load counts as an increase.
                    int num = AdsWatchVideoUtils.getInstance().countLoadedAds(activity);
                    if (num > countVideoAds) {
                        show();
                    } else if (num == 0){
                        countVideoAds = 0;
                    }
                }
            }
        } else {
            hiden();
        }
    }

    private void show() {
        try {
            // While the watch-ads list is the current fragment, the banner never shows and neither
            // timestamp nor baseline changes.
            if (ListWatchAdsFragment.class.isInstance(activity.getCurrentFragment()))
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records the show time and the loaded count that later comparisons use.
        timeShowNotify = System.currentTimeMillis();
        countVideoAds = AdsWatchVideoUtils.getInstance().countLoadedAds(activity);

        Animation topToBottom = AnimationUtils.loadAnimation(activity, R.anim.view_top_bottom);
        view.startAnimation(topToBottom);
        view.setVisibility(View.VISIBLE);
    }

    private void hiden() {
        Animation bottomToTop = AnimationUtils.loadAnimation(activity, R.anim.view_bottom_top);
        view.startAnimation(bottomToTop);
        view.setVisibility(View.GONE);
    }

    private void clickRunNotify() {
        // Go to the watch ads list from the reward tab
        if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
            processNextFragmentWatchAds();
        } else {
            // Switch to the reward tab first, then continue after a short delay
            activity.clickReward(null);
            // Waits 600 ms for the reward tab to become current before looking at its fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    processNextFragmentWatchAds();
                }
            }, 600);

        }
    }

    private void processNextFragmentWatchAds() {
        try {
            BaseFragment currentFragment = activity.getCurrentFragment();
            // If the watch-ads list is already open, nothing is done.
            if (ListWatchAdsFragment.class.isInstance(currentFragment))
                return;
            else if (DailyRewardFragment.class.isInstance(currentFragment)) {
                ((DailyRewardFragment) currentFragment).clickButtonWatchAds();
            } else {
                // Returns to the first fragment and, 950 ms later, expects it to be a
                // DailyRewardFragment; if it isn't, the cast throws, the error is printed and no
                // navigation happens.
                activity.backFirstFragment();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((DailyRewardFragment) activity.getCurrentFragment()).clickButtonWatchAds();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 950);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
