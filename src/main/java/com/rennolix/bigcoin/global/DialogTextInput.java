/*
 * Asks the user for one line of text in a titled dialog holding an EditText, and returns the
 * trimmed text through a callback. showNotify stores the activity and title, closes the earlier
 * dialog, configures the field for numbers or a hint, and shows the dialog and the soft keyboard
 * on the UI thread. Both buttons close the dialog and hide the keyboard first, then pass the
 * trimmed text to the callback, so even a cancel reports what was typed. The dialog and field are
 * static, so each call replaces the earlier input.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.util.DeviceUtil;

public class DialogTextInput {

    private static AlertDialog dialog;
    private static EditText editText;

    private static String title = "";
    private static Activity activity;

    /**
     * Resolves the three string resources and delegates to the overload below. getString never
     * yields a null label, so this overload always adds a cancel button.
     */
    public static void showNotify(Activity activity, int title, int negativeStr, int positiveStr, String hint, boolean isInputNumber, DialogTextInputCallback callback) {
        showNotify(activity, activity.getString(title), activity.getString(negativeStr), activity.getString(positiveStr), hint, isInputNumber, callback);
    }

    public static void showNotify(final Activity activity, String title, String negativeStr, String positiveStr, String hint, boolean isInputNumber, final DialogTextInputCallback callback) {
        // A null or empty title shows nothing.
        if (title == null || title.length() == 0)
            return;
        try {
            DialogTextInput.activity = activity;
            DialogTextInput.title = title;
            cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(title).setCancelable(false);

            View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_text_input, null);

            editText = (EditText) layout.findViewById(R.id.dialog_text_input_txt_text);
            if (isInputNumber) {
                // Number input also allows a decimal point, so a value such as 12.5 can be
                // entered.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            if (hint != null) {
                editText.setHint(hint);
            }
            builder.setView(layout);
            if (negativeStr != null) {
                builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing does not clear the field, so its text can still be read below
                        // after the dialog is gone.
                        cancel();
                        try {
                            // The text is trimmed, so "  42 " reaches the callback as "42". An
                            // exception while reading or inside the callback is swallowed.
                            String dataString = editText.getText().toString().trim();
                            if (callback != null) {
                                callback.cancelDialog(dataString);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }


            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    cancel();
                    try {
                        // The static field is read at click time, so it belongs to the latest
                        // showNotify call.
                        String dataString = editText.getText().toString().trim();
                        if (callback != null) {
                            callback.okDialog(dataString);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        dialog = builder.create();
                        dialog.show();
                        // The keyboard is shown right after the dialog so the user can type at
                        // once.
                        DeviceUtil.showSoftKeyboard(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Hides the keyboard for the stored field before closing the dialog, each step in its own try
     * so a failure in the first does not stop the second. An exception while posting, as when no
     * activity is stored, is swallowed.
     */
    public static void cancel() {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (editText != null) {
                            DeviceUtil.hideKeyboard(activity, editText);
                        }
                    } catch (Exception e) {

                    }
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
     * Both methods receive the trimmed text of the field: okDialog for the positive button and
     * cancelDialog for the negative one.
     */
    public interface DialogTextInputCallback {
        public void okDialog(String dataString);

        public void cancelDialog(String dataString);
    }
}
