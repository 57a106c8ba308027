/*
 * Sends a saved install referrer to the server on a background thread. When the server reports
 * success, the saved value is overwritten with null. A false status leaves the value in place for
 * a later run, and exceptions are only printed.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

public class ThreadTrackingInstall extends Thread {
    private BaseActivity activity;
    private HDVNetwork network;

    public ThreadTrackingInstall(BaseActivity activity) {
        this.activity = activity;
        this.network = activity.getNetwork();
    }

    @Override
    public void run() {
        try {
            String referrer = SharedPreferencesGlobalUtil.getValue(activity, "referrer");
            // A null or empty referrer means there is nothing to send, so no request is made.
            if (referrer == null || referrer.equals(""))
                return;

            boolean status = network.trackingInstall(activity, referrer);
            // Only a true status overwrites the saved referrer. A false status keeps it, so the
            // next run sends it again.
            if (status)
                SharedPreferencesGlobalUtil.setValue(activity, "referrer", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
