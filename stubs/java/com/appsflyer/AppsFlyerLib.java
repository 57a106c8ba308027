// Stand-in for the AppsFlyer SDK's AppsFlyerLib: accepts the app's tracking calls and sends nothing.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

public class AppsFlyerLib {

	public static void setCurrencyCode(String currencyCode) {
	}

	public static void setAppsFlyerKey(String key) {
	}

	public static void sendTracking(Context context) {
	}

	/**
	 * Never calls back; the SDK reports conversion data to it.
	 */
	public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
	}

	public static void onActivityResume(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}
}
