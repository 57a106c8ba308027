// Stand-in for Google Analytics' Tracker: accepts the app's calls; nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
