/*
 * Shows one app-wide alert with an optional title, a required message and one or two buttons,
 * keeping the dialog, texts and activity in static fields. showNotify closes the earlier dialog,
 * builds a non-cancelable dialog and shows it on the UI thread. Each of its buttons calls the
 * callback and then closes the dialog. setContent replaces the message of the current dialog, and
 * isShowing reports its state. Unlike DialogHDV, each dialog's buttons use the callback passed for
 * that dialog rather than a shared static one.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogPopupAlert {
    private static AlertDialog dialog;

    private static String title = "", content = "";
    private static Activity activity;


    public static void showNotify(Activity activity, String title, String content, String negativeStr, String positiveStr, final DialogPopupAlertCallback callback) {
        // Null or empty content shows nothing and keeps the earlier dialog.
        if (TextUtils.isEmpty(content))
            return;
        try {
            DialogPopupAlert.activity = activity;
            DialogPopupAlert.content = content;
            DialogPopupAlert.title = title;

            cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null or empty title leaves the dialog without a title.
            if (TextUtils.isEmpty(title)){
                builder.setMessage(content).setCancelable(false);
            }else {
                builder.setMessage(content).setTitle(title).setCancelable(false);
            }

            // A null negative label leaves only the positive button.
            if (negativeStr != null) {
                builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The callback runs before the dialog is closed.
                        if (callback != null) {
                            callback.cancelDialog();
                        }
                        cancel();
                    }
                });
            }
            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (callback != null) {
                        callback.okDialog();
                    }
                    cancel();
                }
            });
            // The static dialog is replaced only here on the UI thread. An exception while
            // building above is swallowed silently, while one here is printed.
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

    public static boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }


    /**
     * Acts only after a dialog has been created. The new text is stored and set as the message on
     * the UI thread of the last activity.
     */
    public static void setContent(String newContent) {
        if (dialog != null) {
            content = newContent;
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        dialog.setMessage(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Posts the close to the UI thread of the stored activity, and an exception while posting is
     * swallowed. The reference is kept, so isShowing reports false afterwards.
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

    /**
     * okDialog is called for the positive button and cancelDialog for the negative one.
     */
    public interface DialogPopupAlertCallback {
        public void okDialog();

        public void cancelDialog();
    }
}
