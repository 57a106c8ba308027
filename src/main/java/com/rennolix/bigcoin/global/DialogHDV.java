/*
 * Keeps one message dialog for the whole app in static fields: the latest activity, message text,
 * callback and AlertDialog. showNotify stores these, closes any earlier dialog, builds a
 * non-cancelable dialog with an optional negative button and a positive button, then creates and
 * shows it on the activity's UI thread. setTitle swaps the message of the current dialog,
 * isShowing reports its state, and cancel closes it on the UI thread. Because the state is static,
 * each new call replaces the dialog from the call before.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHDV {
    private static AlertDialog dialog;

    private static String title = "";
    private static Activity activity;

    private static DialogHDVCallback callback;

    public static void showNotify(Activity activity, String title, String negativeStr, String positiveStr, final DialogHDVCallback listener) {
        // A null or empty message shows nothing and leaves the earlier dialog and callback in
        // place.
        if (title == null || title.length() == 0)
            return;
        try {
            DialogHDV.activity = activity;
            DialogHDV.title = title;
            DialogHDV.callback = listener;
            // The close is posted before the show below, so the dialog from an earlier call is
            // closed before the new one appears, since the runnable still reads the old reference.
            cancel();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(title).setCancelable(false);
            // A null negative label leaves out the cancel button.
            if (negativeStr != null) {
                builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The buttons read the static callback, so a click reaches the callback of
                        // the latest showNotify call. The dialog is closed first, so a dialog the
                        // callback shows stays on screen.
                        cancel();
                        if (DialogHDV.callback!=null){
                            DialogHDV.callback.cancelDialog();
                        }
                    }
                });
            }
            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    cancel();
                    if (DialogHDV.callback!=null){
                        DialogHDV.callback.okDialog();
                    }
                }
            });
            // The static dialog is only replaced here on the UI thread. An exception while showing
            // is printed, while one while building above is swallowed silently.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns false before the first dialog is created, and otherwise reflects the latest created
     * dialog.
     */
    public static boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }

    /**
     * Does nothing until a dialog has been created. Otherwise it stores the text and sets it as
     * the message on the UI thread of the last activity.
     */
    public static void setTitle(String newTitle) {
        if (dialog != null) {
            title = newTitle;
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        dialog.setMessage(title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Posts the close to the UI thread of the stored activity, and an exception while posting is
     * swallowed. The reference stays set after closing, so isShowing then reports false.
     */
    public static void cancel() {
        try {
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
        } catch (Exception e) {
        }
    }
}
