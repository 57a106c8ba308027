/*
 * Shows the network-error message through DialogHDV, using the same error string in every case.
 * With no listener, the dialog has only an OK button and a callback that does nothing. With a
 * listener, it offers cancel and retry buttons wired to that listener. A null activity shows
 * nothing, and an exception while building the dialog is printed, not thrown.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;

import com.bigcoin.bc11042019.R;

public class DialogErrorNetwork {


    public static void show(Activity activity) {
        if (activity != null) {
            try {
                // A null negative label makes DialogHDV add no cancel button, so only OK appears,
                // and clicking it runs the empty callback.
                DialogHDV.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogHDVCallback() {
                    @Override
                    public void okDialog() {

                    }

                    @Override
                    public void cancelDialog() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void show(Activity activity, DialogHDVCallback listener) {


        if (listener != null) {
            if (activity != null) {
                try {
                    // Retry is the positive button, so it runs the listener's okDialog, and cancel
                    // runs its cancelDialog.
                    DialogHDV.showNotify(activity, activity.getString(R.string.error_network), activity.getString(R.string.cancel), activity.getString(R.string.retry), listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a listener, this falls back to the same OK-only dialog as the one-argument
            // overload.
            if (activity != null) {
                try {
                    DialogHDV.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogHDVCallback() {
                        @Override
                        public void okDialog() {

                        }

                        @Override
                        public void cancelDialog() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
