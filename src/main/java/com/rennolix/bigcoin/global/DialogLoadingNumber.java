/*
 * Shows one app-wide progress dialog with a custom layout: a title, a progress bar scaled from 0
 * to 1000, and an optional cancel button. showLoading stores the activity, listener and title,
 * resets progress to zero, closes the earlier dialog and builds the new one on the UI thread.
 * setProgress only moves the bar forward and posts the update to the UI thread, while setTitle
 * changes the title text. The cancel button appears only when a listener is given; clicking it
 * reports onCancel and then closes the dialog.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;

public class DialogLoadingNumber {
    private static AlertDialog dialog;
    private static String title = "";

    private static Activity activity;
    private static ProgressBar progressBar;
    private static int progressNumber = 0;

    private static CallbackDialogLoadingNumber callbackDialogLoadingNumber;


    /**
     * A null title falls back to the loading string. Progress is reset before building, so a new
     * dialog starts empty even after an earlier one reached the end.
     */
    public static void showLoading(Activity newActivity, String newTitle, CallbackDialogLoadingNumber listener) {
        activity = newActivity;
        callbackDialogLoadingNumber = listener;
        if (newTitle == null) {
            newTitle = newActivity.getString(R.string.loading);
        }
        title = newTitle;
        progressNumber = 0;
        cancel();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = inflater.inflate(R.layout.popup_update_app_progressbar, null);
                    TextView txtTitle = (TextView) view.findViewById(R.id.popup_update_app_progress_txt_title);
                    View btnCancel = view.findViewById(R.id.popup_update_app_btn_cancel);
                    progressBar = (ProgressBar) view.findViewById(R.id.popup_update_app_progress_progressbar);
                    txtTitle.setText(title);
                    // With a maximum of 1000, a progress of 250 fills a quarter of the bar and
                    // 1000 fills it completely.
                    progressBar.setMax(1000);
                    progressBar.setProgress(progressNumber);
                    // The click handler reads the static listener when clicked, so it reaches the
                    // listener of the latest showLoading call.
                    if (callbackDialogLoadingNumber != null) {
                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (callbackDialogLoadingNumber!=null){
                                        // An exception from the listener is swallowed, so the
                                        // close below still runs.
                                        callbackDialogLoadingNumber.onCancel();
                                    }
                                } catch (Exception e) {

                                }
                                cancel();
                            }
                        });
                    } else {
                        // Without a listener the button is removed from the layout, and since the
                        // dialog is not cancelable the user has no way to close it.
                        btnCancel.setVisibility(View.GONE);
                    }
                    builder.setView(view);
                    dialog = builder.create();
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

    /**
     * Posts the close to the UI thread of the stored activity, and does nothing before any
     * showLoading. The dialog and progress bar references stay set afterwards.
     */
    public static void cancel() {
        try {
            if (activity != null) {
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
     * Stores the title and shows it in the title TextView of the custom layout.
     */
    public static void setTitle(String newTitle) {
        try {
            // The next showLoading overwrites this stored title, so a title set while no dialog
            // exists is seen only by getTitle.
            title = newTitle;
            if (dialog != null) {
                ((TextView) dialog.findViewById(R.id.popup_update_app_progress_txt_title)).setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getTitle() {
        return title;
    }

    /**
     * Ignores values not above the current one, so progress never goes back. Example: at 400, a
     * call with 300 is dropped and a call with 600 moves the bar. The runnable reads
     * progressNumber when it runs, so rapid calls may skip intermediate values, and any exception
     * is swallowed.
     */
    public static void setProgress(int progress) {
        try {
            if (progress > progressNumber) {
                progressNumber = progress;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            progressBar.setProgress(progressNumber);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }

    }


    /**
     * Called when the user presses the cancel button; the dialog closes itself after this returns.
     */
    public interface CallbackDialogLoadingNumber {
        public void onCancel();
    }
}
