/*
 * Shows a help dialog with two step images, loaded through the BaseActivity, and a single OK
 * button. Calls within three seconds of the last accepted call are ignored, so repeated triggers
 * show the dialog once. Each accepted call stores the activity, closes any earlier dialog, and
 * creates and shows the new one on the UI thread. OK runs the callback first and then closes the
 * dialog, which also clears the static reference.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;

public class DialogHelpSmsFB {
    private static long timeShowDialog;
    private static Activity activity;
    private static AlertDialog dialog;

    /**
     * Synchronized on the class, so the time check and update are one step for concurrent callers.
     * Example: if the last accepted call was at 10000 ms, a call at 12500 ms is dropped (2500 <
     * 3000), and one at 13000 ms is shown and becomes the new reference. timeShowDialog starts at
     * zero, so the first call always passes.
     */
    public static synchronized void showDialog(final BaseActivity activity, final DialogHDVCallback callback) {
        try {
            long currentTime = System.currentTimeMillis();

            if (currentTime - timeShowDialog < 3000) {
                return;
            }
            timeShowDialog = currentTime;
            DialogHelpSmsFB.activity = activity;
            // Closes the dialog of the previous accepted call, using the activity just stored.
            cancel();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            LayoutInflater inflater = activity.getLayoutInflater();
            builder.setCancelable(false);
            View view = inflater.inflate(R.layout.dialog_help_sms_fb_layout, null);
            ImageView imgStep1 = (ImageView) view.findViewById(R.id.dialog_help_sms_fb_img_step_1);
            ImageView imgStep2 = (ImageView) view.findViewById(R.id.dialog_help_sms_fb_img_step_2);
            activity.loadImageDrawable(imgStep1, R.drawable.dialog_help_sms_fb_img_step_1);
            activity.loadImageDrawable(imgStep2, R.drawable.dialog_help_sms_fb_img_step_2);
            builder.setView(view);

            // The callback runs before the dialog is closed, the reverse of DialogHDV, where
            // closing comes first.
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (callback != null) {
                        callback.okDialog();
                    }
                    DialogHelpSmsFB.cancel();
                }
            });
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
                    // Set to null even when the close throws, so a later cancel finds no dialog to
                    // close until a new one is created.
                    dialog = null;
                }
            });
        } catch (Exception e) {
        }
    }
}
