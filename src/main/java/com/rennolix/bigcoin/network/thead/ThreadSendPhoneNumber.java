/*
 * Runs a phone-number submission on a background thread. It shows a loading dialog, sends the
 * number with the user info and registration type through the network object, then shows either
 * the server's error message or its success message in a notify dialog. When the send succeeds,
 * pressing OK opens a new ActiveAccountFragment in the hosting activity on the UI thread, but only
 * for the three activity types it checks. Connection failures show the network error dialog, and
 * any other exception shows its text in a toast.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.LoginPhoneActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.more.ActiveAccountFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.SendPhoneNumberModel;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadSendPhoneNumber extends Thread {
    BaseActivity activity;
    InfoUser infoUser;
    HDVNetwork network;
    int type_register;
    String phoneNumber;

    /**
     * Stays null when the send throws. That is how run skips the response dialog after it has
     * already shown an error dialog or toast.
     */
    SendPhoneNumberModel sendPhoneNumberModel = null;

    /**
     * The network object and user info are read from the activity here, so the thread uses the
     * values the activity holds when the thread is built, not when it starts.
     */
    public ThreadSendPhoneNumber(BaseActivity activity, String phoneNumber, int type_register) {
        this.activity = activity;
        this.type_register = type_register;
        this.network = activity.getNetwork();
        this.infoUser = activity.getInfoUser();
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        DialogLoading.showLoading(activity, activity.getString(R.string.loading));

        try {
            sendPhoneNumberModel = network.sendPhoneNumber(activity, infoUser, phoneNumber, type_register);
        } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
            DialogLoading.cancel();
            DialogErrorNetwork.show(activity);
        } catch (Exception e) {
            DialogLoading.cancel();
            e.printStackTrace();
            ToastHDV.show(activity, e.toString());
        }

        // A null model means one of the catch blocks has already reported the failure, so no
        // second dialog is shown.
        if (sendPhoneNumberModel != null) {
            showResponseMessage(sendPhoneNumberModel);
        }

        // Cancelled again after the response dialog is shown. On the error paths the loading
        // dialog has already been cancelled once inside the catch block.
        DialogLoading.cancel();
    }

    private void showResponseMessage(SendPhoneNumberModel sendPhoneNumberModel) {
        // Any code other than 200 counts as a failure. Both callbacks of this dialog are empty, so
        // the user stays on the current screen.
        if (sendPhoneNumberModel.getCodeError() != 200) {
            String messageError = sendPhoneNumberModel.getMessageError();
            DialogHDV.showNotify(activity, messageError, null, activity.getString(R.string.ok), new DialogHDVCallback() {
                @Override
                public void okDialog() {

                }

                @Override
                public void cancelDialog() {

                }

            });
        } else {
            String message = sendPhoneNumberModel.getMessage();
            DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), new DialogHDVCallback() {
                @Override
                public void okDialog() {
                    // All three branches do the same thing. goToSendActiveCodeScreen repeats the
                    // type check to choose the cast. For any other activity type, OK only closes
                    // the dialog.
                    if (activity instanceof MainActivity) {
                        goToSendActiveCodeScreen();
                    } else if (activity instanceof VerifyNowActivity) {
                        goToSendActiveCodeScreen();
                    } else if (activity instanceof LoginPhoneActivity) {
                        goToSendActiveCodeScreen();
                    }
                }

                @Override
                public void cancelDialog() {

                }

            });
        }
    }

    private void restartApp() {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Each branch posts the fragment change to the UI thread and casts the activity to its
     * concrete type, because nextFragment is reached through that type. An activity of any other
     * type is only logged.
     */
    private void goToSendActiveCodeScreen() {
        LogUtils.log("goToSendActiveCodeScreen");
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActiveAccountFragment activeAccountFragment = new ActiveAccountFragment();
                    activeAccountFragment.setBackFirstFragment(true);
                    ((MainActivity) activity).nextFragment(activeAccountFragment);
                }
            });
        } else if (activity instanceof VerifyNowActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActiveAccountFragment activeAccountFragment = new ActiveAccountFragment();
                    activeAccountFragment.setBackFirstFragment(true);
                    ((VerifyNowActivity) activity).nextFragment(activeAccountFragment);
                }
            });
        } else if (activity instanceof LoginPhoneActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActiveAccountFragment activeAccountFragment = new ActiveAccountFragment();
                    activeAccountFragment.setBackFirstFragment(true);
                    ((LoginPhoneActivity) activity).nextFragment(activeAccountFragment);
                }
            });
        }
    }
}
