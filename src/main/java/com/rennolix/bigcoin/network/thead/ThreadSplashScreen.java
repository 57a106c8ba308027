/*
 * Drives splash-screen startup on a background thread. It reads installed packages and the
 * country, then registers a new user from the Facebook details the splash activity holds, or logs
 * in an existing one. After a successful login it either loads the control and ads config and
 * opens MainActivity, or opens VerifyNowActivity when the server asks for verification. Failure
 * dialogs offer retry, which reruns registration or login on a fresh thread, and cancel, which
 * finishes the splash activity. The infoUser field is shared state: it is read from the activity,
 * replaced by the register and login responses, and read by each later step.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.EmulatorDetector;
import com.rennolix.bigcoin.util.FileUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadSplashScreen extends Thread {
    private SplashActivity activity;
    private HDVNetwork network;
    private InfoUser infoUser;
    /**
     * Filled at the start of run and used only on the register path, where it is handed to the
     * blacklist setup.
     */
    private ArrayList<String> listPackage;

    public ThreadSplashScreen(SplashActivity activity) {
        this.activity = activity;
        this.network = activity.getNetwork();
    }

    @Override
    public void run() {
        // The package list is read before checkRegister because the register path needs it.
        // infoUser is taken from the activity only after the country request has returned.
        listPackage = DeviceUtil.getListAppInstalled(activity);

        network.getCountry(activity);
        infoUser = activity.getInfoUser();
        checkRegister();
    }

    private boolean isEmulator() {

        boolean isEmulator = false;

        try {
            //check serial
            if (TextUtils.isEmpty(DeviceUtil.getDeviceIdOrigin(activity)))
                isEmulator = true;
            // emulator
            else if (EmulatorDetector.isEmulator())
                isEmulator = true;
                // SDK emulator builds
            else if ("google_sdk".equals(Build.PRODUCT))
                isEmulator = true;
            else if ("sdk".equals(Build.PRODUCT))
                isEmulator = true;
                // google play service
            else if (!activity.checkGooglePlayServiceAvailable())
                isEmulator = true;

            if (isEmulator)
                return isEmulator;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        try {
            //check application installed
            ArrayList<String> listApps = DeviceUtil.getListPackageInstalled(activity, true);
            String strDev = SecurityUtil.getKeyHash(activity);
            String encoded = FileUtil.readAssetsTextFile(activity, "ic/ic_devemu.png");
            JSONArray jsonArray = new JSONArray(FileUtil.decodeRes(strDev, encoded));
            ArrayList<String> listDev = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                listDev.add(jsonArray.getString(i));
            }
            for (int i = 0; i < listDev.size(); i++) {
                for (int j = 0; j < listApps.size(); j++) {
                    if (listApps.get(j).contains(listDev.get(i)))
                        return true;
                }
            }
            if (!listApps.contains("com.android.vending") || !listApps.contains("com.google.android.gms"))
                return true;

            return isEmulator;
        } catch (Exception e) {

        }
        return true;
    }

    private void checkRegister() {
        // A null user or an empty user id counts as not registered. Device setup and the blacklist
        // run only on this path, before the blocking register call.
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() == 0) {
            FileUtil.runDeviceBigCoin(activity);
            AppPackageManager.setListAppBlackList(activity, listPackage);
            runRegister();
        } else {
            runLogin();
        }
    }

    private void runRegister() {
        // One callback serves both the network error dialog and the failure dialog. Retry shows
        // the loading dialog and calls runRegister again on a new thread, so registration repeats
        // for as long as the user keeps retrying. Cancel finishes the splash activity.
        DialogHDVCallback dialogHDVCallback = new DialogHDVCallback() {
            @Override
            public void okDialog() {
                DialogLoading.showLoading(activity, activity.getString(R.string.loading));
                new Thread() {
                    public void run() {
                        runRegister();
                    }
                }.start();
            }

            @Override
            public void cancelDialog() {
                activity.finish();
            }
        };

        try {
            // The avatar URL is built from the Facebook id using the Graph API picture endpoint
            // with the large size.
            String url_avatar = "https://graph.facebook.com/" + activity.getIdFacebook() + "/picture?type=large";
            infoUser = network.register(activity, activity.getNumberFriend(), activity.getIdFacebook(), activity.getEmailFacebook(), activity.getNameFacebook(), url_avatar);

            // A non-200 code re-enables the Facebook button on the UI thread so the user can try
            // again. The dialog has only an OK button and no callback, so no retry is scheduled. A
            // null response instead throws and lands in the generic catch, which shows the
            // register-failed dialog.
            if (infoUser.getCodeError() != 200) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.enableButtonFacebook();
                    }
                });
                DialogLoading.cancel();
                String message = infoUser.getMessageError();
                DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
            } else {
                // On success the Facebook id is saved and the new user is handed to the activity.
                // runLogin then logs in with the id returned by register.
                SharedPreferencesGlobalUtil.setValue(activity, "fb_id", activity.getIdFacebook());
                activity.setInfoUser(infoUser);
                runLogin();
            }
        } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
            DialogLoading.cancel();
            DialogErrorNetwork.show(activity, dialogHDVCallback);
        } catch (Exception e) {
            e.printStackTrace();
            DialogLoading.cancel();
            DialogHDV.showNotify(activity, activity.getString(R.string.register_failed), activity.getString(R.string.cancel), activity.getString(R.string.retry), dialogHDVCallback);
        }
    }

    /**
     * login returns 1 on success, -1 when the server answers 404, and 0 otherwise. Zero covers a
     * missing user id and any case where login has already shown an error dialog. For example,
     * code 404 clears the activity's user and restarts Facebook login, while code 500 shows a
     * retry dialog and this method then does nothing more.
     */
    private void runLogin() {
        activity.showLoading();
        int loginResult = login();
        if (loginResult == 1) {
            // A verify_now of 0 loads the control config and goes to the main screen. Any other
            // value goes to VerifyNowActivity without loading the control config.
            if (infoUser.getVerify_now() == 0) {
                loadControl();
                nextActivity();
            } else {
                verifyNow();
            }
        } else if (loginResult == -1) {
            activity.setInfoUser(null);
            activity.clickLoginFacebook(null);
        }
    }

    private int login() {
        // This guard returns 0 without showing a dialog, so runLogin simply stops.
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return 0;
        }
        DialogHDVCallback dialogHDVCallback = new DialogHDVCallback() {
            @Override
            public void okDialog() {
                DialogLoading.showLoading(activity, activity.getString(R.string.loading));
                new Thread() {
                    public void run() {
                        runLogin();
                    }
                }.start();

            }

            @Override
            public void cancelDialog() {
                activity.finish();
            }
        };
        try {
            InfoUser user = network.login(activity, infoUser.getId_user());
            // On 404 only this field takes the response. The activity is not updated, and runLogin
            // then clears the activity's user.
            if (user.getCodeError() == 404) {
                this.infoUser = user;
                return -1;
            } else if (user.getCodeError() == 200) {
                this.infoUser = user;
                // The device id from the login response is stored in device preferences before the
                // user is handed to the activity.
                SharedPreferencesDeviceUtil.setValue(activity, "dv_app_bigcoin", infoUser.getDeviceID());
                activity.setInfoUser(infoUser);
                return 1;
            } else {
                DialogLoading.cancel();
                String message = user.getMessageError();
                DialogHDV.showNotify(activity, message, activity.getString(R.string.cancel), activity.getString(R.string.retry), dialogHDVCallback);
            }
        } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
            DialogLoading.cancel();
            DialogErrorNetwork.show(activity, dialogHDVCallback);
        } catch (Exception e) {
            e.printStackTrace();
            DialogLoading.cancel();
            DialogHDV.showNotify(activity, activity.getString(R.string.login_failed), activity.getString(R.string.cancel), activity.getString(R.string.retry), dialogHDVCallback);
        }

        return 0;
    }

    /**
     * Builds a map from each saved "appid" to "1" or "0", depending on whether the package named
     * by its "scheme" is installed. It also sets a flag to 1 when any of them is installed. For
     * example, [{"appid":"a","scheme":"x"}] with x installed gives {a:"1"} and a flag of 1. A
     * missing or malformed list is swallowed, which sends an empty or partial map.
     */
    private void loadControl() {
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return;
        }
        try {
            HashMap<String, String> listApps = new HashMap<>();
            int install_app_same_bigcoin = 0;
            try {
                String strApp = SharedPreferencesGlobalUtil.getValue(activity, "list_apps_same_bigcoin");
                JSONArray array = new JSONArray(strApp);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (isPackageInstalled(object.getString("scheme"), activity) == 1) {
                        install_app_same_bigcoin = 1;
                        listApps.put(object.getString("appid"), "1");
                    } else {
                        listApps.put(object.getString("appid"), "0");
                    }
                }
            } catch (Exception e) {

            }

            // A non-200 code only shows the server message. The ads config is then left untouched,
            // and nextActivity still runs afterwards.
            ControlBigCoin controlBigcoin = network.getControlBigcoin(activity, infoUser.getId_user(), infoUser.getTime_server(), install_app_same_bigcoin, listApps);

            /**
             * get response
             */
            if (controlBigcoin.getCodeError() != 200) {
                String message = controlBigcoin.getMessageError();
                DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
            } else {
                // The full-screen popup time is stored on every 200 response, even when neither
                // the response nor storage holds a config.
                HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);

                HDVAppAdsConfig currentConfig = controlBigcoin.getAppConfig();
                // Falls back to the stored config when the response carries none.
                if (currentConfig == null) {
                    currentConfig = HDVAppAdsConfigManager.getConfig(activity);
                }
                if (currentConfig != null) {
                    // Xử lý publish version
                    int currentPublishVersion = HDVAppAdsConfigManager.getPublishVersion(activity);
                    // A stored publish version takes priority, and the server value is used only
                    // when the stored one is 0. For example, stored 3 with response 5 keeps 3,
                    // while stored 0 with response 5 saves 5, which then wins on later launches.
                    if (currentPublishVersion == 0) {
                        currentPublishVersion = currentConfig.getPublish();
                    }
                    currentConfig.setPublish(currentPublishVersion);
                    HDVAppAdsConfigManager.setPublishVersion(activity, currentPublishVersion);

                    // The config is saved and also set on the application object, so later code
                    // can read it without reloading it.
                    HDVAppAdsConfigManager.setConfig(activity, currentConfig);

                    ((BigcoinApplication) activity.getApplication()).setHDVAppAdsConfig(currentConfig);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null control response, is only printed. runLogin still
            // calls nextActivity afterwards.
            e.printStackTrace();
        }

    }

    /**
     * Returns 1 when PackageManager finds the package and 0 on any exception, such as the package
     * not being installed.
     */
    private int isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    private void nextActivity() {
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return;
        } else {
            try {
                // Waits 200 ms before switching screens. An interrupt is ignored, and the switch
                // still happens.
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
            Intent i = new Intent(activity, MainActivity.class);
            // The flags start MainActivity in a new task and clear the existing one, so the splash
            // screen is not left behind it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainActivity.isRunning = true;
            NotifyTransferItem notifyTransferItem = activity.getNotifyTransferItem();
            // A pending transfer notification held by the splash activity is forwarded under the
            // "notify" extra. When there is none, no extra is added.
            if (notifyTransferItem != null) {
                i.putExtra("notify", notifyTransferItem);
            }
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.activity_next_fade_in, R.anim.activity_next_fade_out);
            activity.finish();
        }
    }

    /**
     * Finishes the splash screen without loading the control config or setting
     * MainActivity.isRunning.
     */
    private void verifyNow() {
        Intent i = new Intent(activity, VerifyNowActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
