/*
 * Shows one app-wide progress dialog with a message, kept in static fields along with its activity
 * and title. showLoading closes any previous dialog, then builds a ProgressDialog on the UI
 * thread. That dialog ignores the back key and taps outside, so the user cannot dismiss it that
 * way. setTitle and getTitle change and read the message, and isShowing reports whether the dialog
 * is visible.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.bigcoin.bc11042019.R;

public class DialogLoading {
    private static ProgressDialog dialog;
    private static String title = "";
    private static Activity activity;


    public static void showLoading(Activity newActivity, String newTitle) {
        activity = newActivity;
        // A null title falls back to the loading string resource, while an empty one is kept as it
        // is.
        if (newTitle==null){
            newTitle=newActivity.getString(R.string.loading);
        }
        title=newTitle;
        // The title is stored before the runnable below runs, because that runnable reads the
        // static field rather than the argument.
        cancel();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    dialog = new ProgressDialog(activity) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            // Returning true consumes the back key so it does not close the
                            // dialog; other keys get the default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return super.onKeyDown(keyCode, event);
                        }
                    };
                    dialog.setMessage(title);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }

    public static void cancel() {
        try {
            // Does nothing before the first showLoading, when no activity is stored yet.
            if (activity!=null){
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The title is stored even with no dialog, so getTitle returns it. The message is set on the
     * calling thread, not posted to the UI thread.
     */
    public static void setTitle(String newTitle) {
        try {
            title = newTitle;
            if (dialog != null) {
                dialog.setMessage(title);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getTitle() {
        return title;
    }
}
