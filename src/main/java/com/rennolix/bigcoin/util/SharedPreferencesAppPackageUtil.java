/*
 * Stores strings in the private preferences file "app_bigcoin", saving each value as Base64 of its
 * UTF-8 bytes and decoding it on read. getValue returns null for a missing key or an undecodable
 * value; setValue with null, or an encoding failure, removes the key.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPreferencesAppPackageUtil {

	private static String encode(String s) throws Exception {
		return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
	}

	private static String decode(String s) throws Exception {
		byte[] b = Base64.decode(s, Base64.DEFAULT);
		return new String(b, "UTF-8");
	}

	public static String getValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("app_bigcoin", Context.MODE_PRIVATE);
		String result = pref.getString(key, null);
		if (result != null) {
			try {
				result = decode(result);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	public static void setValue(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("app_bigcoin", Context.MODE_PRIVATE).edit();
		if (value != null) {
			try {
				editor.putString(key, encode(value));
			} catch (Exception ex) {
				editor.remove(key);
			}
		} else {
			editor.remove(key);
		}
		// commit writes synchronously before returning; its boolean result is ignored.
		editor.commit();
	}
}
