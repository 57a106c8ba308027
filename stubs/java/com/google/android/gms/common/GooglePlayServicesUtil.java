// Stand-in for Google Play services' GooglePlayServicesUtil: the services are reported available
// unless a test sets another state; the error dialog's button opens the services' store page for
// a result, as the real dialog does.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayServicesUtil {
	public static volatile int availability = ConnectionResult.SUCCESS;

	public static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		// Every code but SUCCESS counts here; the library treats only some, such as missing or
		// outdated services, as recoverable.
		return errorCode != ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")), requestCode))
				.create();
	}
}
