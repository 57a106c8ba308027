/*
 * Picks a working API base address on a background thread and reports the outcome through a
 * callback. A JSON list of addresses is kept under "list_domain" via SharedPreferencesGlobalUtil
 * and seeded with four defaults when absent or empty. Addresses are probed in list order; the
 * first that answers with a true status stays first, failed ones move to the end, and the
 * reordered list is saved before Constant.resetDomain gets its head. The callback runs on that
 * background thread, not the UI thread.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.network.HDVRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class DomainUtil {

    /**
     * existDomain follows a passed check and notExistDomain follows none passing; in both cases
     * Constant already holds the chosen address.
     */
    public interface CallbackCheckDomainExist {
        public void existDomain();
        
        public void notExistDomain();
    }

    public static void createDomain(Context context, CallbackCheckDomainExist callback) {

        // Nếu đã tồn tại list domain thì sử dụng
        new Thread() {
            @Override
            public void run() {
                Gson gson = new Gson();
                ArrayList<String> listDomain = null;
                try {
                    String listDomainJson = SharedPreferencesGlobalUtil.getValue(context, "list_domain");
                    listDomain = gson.fromJson(listDomainJson, new TypeToken<ArrayList<String>>() {
                    }.getType());
                } catch (Exception e) {
                }
                if (listDomain == null || listDomain.size() == 0) {
                    listDomain = new ArrayList<String>();
                    listDomain.add("http://api1.domain.example");
                    listDomain.add("http://api2.domain.example");
                    listDomain.add("http://api3.domain.example");
                    listDomain.add("http://api4.domain.example");

                    String listDomainJson = gson.toJson(listDomain);
                    SharedPreferencesGlobalUtil.setValue(context, "list_domain", listDomainJson);
                }

                ArrayList<String> listFalseDomain = new ArrayList<String>();
                String data = null;
                boolean isHaveDomain = false;
                HDVRequest request = new HDVRequest(context);
                while (listDomain.size() > 0) {
                    try {
                        // Each probe is a POST to the address plus "/api/check_internet.php" with
                        // 2000 passed as timeout; Boolean.valueOf counts only "true" in any letter
                        // case, and any other status, network error or parse error marks the
                        // address as failed.
                        data = request.requestPostWithTimeout(listDomain.get(0) + "/api/check_internet.php", null, null, 2000);
                        JSONObject jsonObject = new JSONObject(data);
                        Boolean status = Boolean.valueOf(jsonObject.getString("status"));
                        if (status) {
                            isHaveDomain = true;

                            // The passing address is already at index 0, so it stays first and the
                            // untested addresses behind it keep their order.
                            String sampleDomain = listDomain.get(0);
                            listDomain.remove(0);
                            listDomain.add(0, sampleDomain);

                            break;
                        } else {
                            String sampleDomain = listDomain.get(0);
                            listDomain.remove(0);
                            listFalseDomain.add(sampleDomain);
                        }
                    } catch (Exception e) {
                        String sampleDomain = listDomain.get(0);
                        listDomain.remove(0);
                        listFalseDomain.add(sampleDomain);
                    }
                }

                // Add any false domain to the end
                listDomain.addAll(listFalseDomain);
                // The list is never empty here, since it was loaded non-empty or seeded. For [A,
                // B, C, D] where A fails and B passes, the result is [B, C, D, A]; if all fail it
                // is [A, B, C, D] again and A is still chosen.
                String domain = listDomain.get(0);

                String listDomainJson = gson.toJson(listDomain);
                SharedPreferencesGlobalUtil.setValue(context, "list_domain", listDomainJson);

                Constant.resetDomain(domain);
                
                if (isHaveDomain) {
                    if (callback != null) {
                        callback.existDomain();
                    }
                } else {
                    if (callback != null) {
                        callback.notExistDomain();
                    }
                }
            }
        }.start();
    }
}
