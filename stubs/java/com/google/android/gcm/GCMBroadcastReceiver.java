// Stand-in for the GCM client library's GCMBroadcastReceiver: forwards each received push intent
// (com.google.android.c2dm.intent.RECEIVE) to the app's GCM service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setPackage(context.getPackageName());
		// No wake lock is held here, unlike the library's receiver.
		context.startService(serviceIntent);
	}
}
