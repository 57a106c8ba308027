/*
 * Stores string pairs in the private "hdv_app_ads_config" preferences file. Each value is encoded
 * as UTF-8 Base64 on write and decoded on read, so callers only ever see plain text.
 */
package com.rennolix.bigcoin.hdvadssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPreferencesHDVAppAdsConfigUtil {

    private static String encode(String value) throws Exception {
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
    }

    private static String decode(String value) throws Exception {
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        return new String(data, "UTF-8");
    }

    public static String getValue(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("hdv_app_ads_config", Context.MODE_PRIVATE);
        String temp = sharedPref.getString(key, null);
        if (temp != null) {
            try {
                // Text that cannot be decoded is logged and returned as null, so callers treat it
                // the same as a missing key.
                temp = decode(temp);
            } catch (Exception e) {
                e.printStackTrace();
                temp = null;
            }
        }

        return temp;
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("hdv_app_ads_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null value or a failed encode removes the key instead of storing it. commit then
        // writes synchronously before returning.
        if (value != null) {
            try {
                editor.putString(key, encode(value));
            } catch (Exception e) {
                editor.remove(key);
            }
        } else {
            editor.remove(key);
        }
        editor.commit();
    }


}
