/*
 * A background thread wakes every 5 seconds and posts a UI-thread check that asks NotifyWatchAds
 * to show its banner when at least one video ad is loaded. All state is static: startCheck and run
 * both back out when a checker is registered or isRunning is set, and run registers itself.
 * stopCheck clears isRunning and wakes the waiting thread, so the loop ends without waiting out
 * the interval. The thread then clears the static references so a later startCheck can begin
 * again.
 */
package com.rennolix.bigcoin.hdvadssdk.notifywatchads;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;

public class ThreadCheckWatchVideoAds extends Thread {
    private static NotifyWatchAds notifyWatchAds;
    private static MainActivity activity;
    private static boolean isRunning = false;
    private static ThreadCheckWatchVideoAds threadCheckWatchVideoAds;

    public static void startCheck(NotifyWatchAds _notifyWatchAds) {
        // A new thread is created only when none is registered and none is marked running.
        if (threadCheckWatchVideoAds == null && !isRunning)
            new ThreadCheckWatchVideoAds(_notifyWatchAds).start();
    }

    public ThreadCheckWatchVideoAds(NotifyWatchAds _notifyWatchAds) {
        // The constructor writes the static fields even before the thread runs.
        notifyWatchAds = _notifyWatchAds;
        activity = notifyWatchAds.getActivity();

        setName("Thread Check Watch VideoAds");
    }

    @Override
    public void run() {
        // Repeats the guard at thread start, then registers this thread and marks it running.
        if (threadCheckWatchVideoAds != null || isRunning)
            return;
        threadCheckWatchVideoAds = this;
        isRunning = true;

        try {
            while (isRunning) {
                synchronized (threadCheckWatchVideoAds) {
                    // This timed wait on the registered thread is also the lock that stopCheck
                    // notifies, so a stop ends the wait early.
                    threadCheckWatchVideoAds.wait(5000);
                }

                // Checks after every wake, so a stop or cleared references end the loop before any
                // further UI work is posted.
                if (!isRunning || notifyWatchAds == null || activity == null || threadCheckWatchVideoAds == null)
                    break;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The banner logic is reached only when the count is above 0; errors
                            // on the UI thread are ignored.
                            if (AdsWatchVideoUtils.getInstance().countLoadedAds(activity) > 0)
                                notifyWatchAds.showNotifyLayout(true);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {
        }

        // Resetting everything after the loop lets startCheck create a fresh thread later.
        isRunning = false;
        activity = null;
        notifyWatchAds = null;
        threadCheckWatchVideoAds = null;
    }

    public static void stopCheck() {
        try {
            // With a registered thread, stopCheck only sets the flag and wakes it, and the thread
            // does its own cleanup; otherwise the static state is cleared here.
            if (threadCheckWatchVideoAds != null) {
                synchronized (threadCheckWatchVideoAds) {
                    isRunning = false;
                    threadCheckWatchVideoAds.notifyAll();
                }
            } else {
                isRunning = false;
                activity = null;
                notifyWatchAds = null;
                threadCheckWatchVideoAds = null;
            }
        } catch (Exception e) {
            // Errors while stopping are ignored
        }
    }
}
