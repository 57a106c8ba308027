/*
 * Static helpers that read screen size, show or hide the soft keyboard, produce a device
 * identifier, report OS and app versions, list installed packages and copy text to the clipboard.
 * The identifier helpers share one stored value under the key "dv_app_bigcoin" in
 * SharedPreferencesDeviceUtil: getDeviceId returns it when present and otherwise lets
 * getDeviceIdOrigin create and store one. getListPackageInstalledWithName can reuse a list from
 * getListPackageInstalled or build one itself. Most helpers catch exceptions and return an empty
 * string or a partly filled list instead of throwing.
 */
package com.rennolix.bigcoin.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {

    /**
     * Returns the default display's height in pixels; the width helper below reads the same
     * display the same way.
     */
    public static int getHeightScreen(Activity ac) {
        WindowManager wm = ac.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getHeight(); // deprecated
    }

    public static int getWidthScreen(Activity ac) {
        WindowManager wm = ac.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getWidth(); // deprecated
    }

    /**
     * The keyboard is hidden through the field's window token, so the field must be attached to a
     * window; flag 0 applies no extra hide conditions.
     */
    public static void hideKeyboard(Activity ac, EditText edText) {
        InputMethodManager imm = (InputMethodManager) ac.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
    }

    /**
     * This toggles rather than shows: with SHOW_FORCED the keyboard opens when hidden, but if it
     * is already open the same call closes it.
     */
    public static void showSoftKeyboard(Activity ac) {
        InputMethodManager imm = (InputMethodManager) ac.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * A non-empty stored value is returned as is; an empty, null or failed read falls through to
     * getDeviceIdOrigin, which stores what it returns, so later calls return that stored value.
     */
    public static String getDeviceId(Context ac) {
        String deviceId = "";
        try {
            deviceId = SharedPreferencesDeviceUtil.getValue(ac, "dv_app_bigcoin");
        } catch (Exception e) {
        }
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = getDeviceIdOrigin(ac);
        }
        return deviceId;
    }

    /**
     * Keeps an existing stored value, turns an empty one into the current epoch milliseconds as
     * digits, and then lets a non-empty Android ID overwrite either, storing each choice. For
     * example, with nothing stored and an Android ID available, a time string is written and at
     * once replaced by the Android ID, which is returned.
     */
    public static String getDeviceIdOrigin(Context ac) {
        String deviceId = SharedPreferencesDeviceUtil.getValue(ac, "dv_app_bigcoin");
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = String.valueOf(System.currentTimeMillis());
                SharedPreferencesDeviceUtil.setValue(ac, "dv_app_bigcoin", deviceId);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = String.valueOf(System.currentTimeMillis());
                    SharedPreferencesDeviceUtil.setValue(ac, "dv_app_bigcoin", deviceId);
                }
            }
            // Prefer the Android ID; keep the stored value when it is unavailable
            String androidId = Settings.Secure.getString(ac.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                SharedPreferencesDeviceUtil.setValue(ac, "dv_app_bigcoin", androidId);
                deviceId = androidId;
            }
        } catch (Exception e) {
            // Any exception in the block, including from the Android ID lookup, drops the value
            // found so far and stores a fresh time-based one, so the stored identifier changes
            // whenever this path runs.
            deviceId = String.valueOf(System.currentTimeMillis());
            SharedPreferencesDeviceUtil.setValue(ac, "dv_app_bigcoin", deviceId);
            LogUtils.logBlue("XXX   getDeviceIdOrigin", deviceId + "   ERROR  " + e.toString());
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getVersionOS() {        
		return Build.VERSION.RELEASE + " SDK: " + Build.VERSION.SDK_INT;
	}

	/**
	 * Reads versionName of this app's own package; a failed lookup returns the empty string.
	 */
	public static String getVersionAppName(Context act) {
		String version = "";
		try {
			PackageInfo pInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Collects the package name of each activity that handles MAIN with the LAUNCHER category, so
	 * a package with two launcher activities appears twice and one with none is absent; a failed
	 * query returns an empty list.
	 */
	public static ArrayList<String> getListAppInstalled(Context act) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> pkgAppsList = act.getPackageManager().queryIntentActivities(mainIntent, 0);
			for (int i = 0; i < pkgAppsList.size(); i++) {
				String appName = pkgAppsList.get(i).activityInfo.packageName;
				result.add(appName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	 /**
	  * With isWithSystemApp false, names starting with "com.android" or "com.google.android" are
	  * dropped; the test is a plain prefix, so "com.androidx.demo" is dropped too, while packages
	  * under other names are kept.
	  */
	 public static ArrayList<String> getListPackageInstalled(Context context, boolean isWithSystemApp)
	    {
	        ArrayList<String> result = new ArrayList<String>();        
	        try
	        {
	            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
	            for (PackageInfo p : packs)
	            {
	                String packageName = p.packageName;
	                if (isWithSystemApp)
	                {
	                    result.add(packageName);
	                }
	                else
	                {
	                    if (packageName.startsWith("com.android") || packageName.startsWith("com.google.android"))
	                    {
	                        continue;
	                    }
	                    else {
	                        result.add(packageName);
	                    }
	                }                   
	            }
	        }
	        catch(Exception e){
	            e.printStackTrace();
	        }
	        return result;
	    }
	
	/**
	 * A null lstPackage is built with getListPackageInstalled and the given flag; a non-null list
	 * is used as is and the flag is then ignored. Each entry reads "package - label", for example
	 * "com.example.notes - Notes", or "package - (unknown)" when the package is not found.
	 */
	public static ArrayList<String> getListPackageInstalledWithName(Context context, boolean isWithSystemApp, ArrayList<String> lstPackage) {
        if (lstPackage == null)
        {
            lstPackage = DeviceUtil.getListPackageInstalled(context, isWithSystemApp);
        }

        ArrayList<String> result = new ArrayList<String>();
        try
        {
            PackageManager pm = context.getPackageManager();
            for (String packageName : lstPackage) {
                try
                {
                    StringBuffer textAppName = new StringBuffer(packageName);
                    ApplicationInfo ai = null;
                    try 
                    {
                        ai = pm.getApplicationInfo(packageName, 0);
                    } 
                    catch (final PackageManager.NameNotFoundException e) {
                    }
                    String appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
                    result.add(textAppName.append(" - " + appName).toString());
                }
                catch (Exception e)
                {
                    // If building the labelled entry throws, the bare package name is added, so
                    // each input name still yields one entry.
                    result.add(packageName);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	 * The clip carries the fixed label "Copied Text"; any failure is printed and otherwise
	 * ignored.
	 */
	public static void copyTextToClipboard(Context context, String copiedText) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
