/*
 * Turns a notification tap into a NotifyTransferItem holding the tab index and the value and
 * alert_show extras, then routes it by whether MainActivity is showing. The broadcast path keeps
 * the current screen; the other path starts SplashActivity in a fresh task.
 */
package com.rennolix.bigcoin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

/**
 * Receives the tap on a push notification (extras name_screen, value, alert_show). While
 * MainActivity is showing, the notify item goes to its receiver; otherwise the app is opened
 * through SplashActivity, which hands the item on to MainActivity.
 */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(getIndexTab(context));
		notifyTransferItem.setData(intent.getStringExtra("value"));
		notifyTransferItem.setAlert(intent.getStringExtra("alert_show"));

		// MainActivity registers its receiver in onResume and drops it in onPause, the same span
		// in which isShowing is true.
		if (MainActivity.isShowing) {
			Intent intentMain = new Intent("com.bigcoin.bc11042019.activity.MainActivity");
			// setPackage keeps the broadcast inside this app, so only its own receiver gets the
			// item.
			intentMain.setPackage(context.getPackageName());
			intentMain.putExtra("notify", notifyTransferItem);
			context.sendBroadcast(intentMain);
		} else {
			Intent intentSplash = new Intent(context, SplashActivity.class);
			// A receiver context needs NEW_TASK to start an activity, and CLEAR_TASK removes any
			// older screens so SplashActivity starts alone.
			intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intentSplash.putExtra("notify", notifyTransferItem);
			context.startActivity(intentSplash);
		}
	}

	/**
	 * The tab MainActivity opens by default: GCMIntentService always sends open_app_bigcoin. Outside
	 * VN the bottom bar is hidden and only the reward tab is used.
	 */
	private int getIndexTab(Context context) {
		String country = SharedPreferencesGlobalUtil.getValue(context, "country");
		// An empty or missing country falls back to the reward tab like any other country; only an
		// exact match with Constant.VN gives the getcoin tab.
		if (TextUtils.isEmpty(country) || !country.equals(Constant.VN)) {
			return MainActivity.INDEX_REWARD;
		}
		return MainActivity.INDEX_GETCOIN;
	}
}
