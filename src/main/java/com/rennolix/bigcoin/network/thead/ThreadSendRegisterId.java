/*
 * Sends a push token to the server on a background thread and records whether the server accepted
 * it under the "gcm_regid_send_bigcoin" preference. The user id and server time come from user
 * JSON saved in shared preferences, not from a screen. Both constructors take the network object
 * from the application instance.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.valbero.bigcoin2019.gcm.GCMIntentService;

import org.json.JSONObject;

public class ThreadSendRegisterId extends Thread {
    HDVNetwork network;
    Context context;
    String tokenId;
    JSONObject response;

    public ThreadSendRegisterId(GCMIntentService context, String tokenId) {
        this.tokenId = tokenId;
        this.network = ((BigcoinApplication) (context.getApplication())).getNetwork();
        this.context = context;
    }

    public ThreadSendRegisterId(BaseActivity context, String tokenId) {
        this.tokenId = tokenId;
        this.network = ((BigcoinApplication) (context.getApplication())).getNetwork();
        this.context = context;
    }

    @Override
    public void run() {
        try {
            InfoUser infoUser = getInfoUser(context);
            String responseString = network.sendGCMId(context, infoUser.getId_user(), infoUser.getTime_server(), tokenId);
            response = new JSONObject(responseString);
        } catch (Exception e) {
            SharedPreferencesGlobalUtil.setValue(context, "gcm_regid_send_bigcoin", Boolean.toString(false));
            return;
        }

        try {
            // If "status" is missing or is not a boolean, the exception is printed and the flag is
            // not written.
            boolean status = response.getBoolean("status");
            SharedPreferencesGlobalUtil.setValue(context, "gcm_regid_send_bigcoin", Boolean.toString(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InfoUser getInfoUser(Context context) {
        InfoUser user = null;
        try {
            String userString = SharedPreferencesGlobalUtil.getValue(context, "info_user");
            // A stored string shorter than 5 characters is treated as no saved user. A JSON parse
            // failure also returns null.
            if (userString != null && userString.length() >= 5) {
                user = new Gson().fromJson(userString, InfoUser.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
}
