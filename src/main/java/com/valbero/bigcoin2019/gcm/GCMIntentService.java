/*
 * Handles GCM callbacks. A new registration id is handed to a background thread to be sent. A
 * message is kept only if it is tagged "bigcoin". Missing text is filled with defaults, a
 * custom-layout notification is posted whose tap fires a broadcast, and the screen is woken if it
 * is off. A separate thread then loads the stored user from shared preferences and posts a receipt
 * for the message to the server. Failures in these steps are caught and printed, not rethrown.
 */
package com.valbero.bigcoin2019.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.bigcoin.bc11042019.R;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVRequest;
import com.rennolix.bigcoin.network.thead.ThreadSendRegisterId;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.HashMap;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Sending happens on ThreadSendRegisterId, off this callback.
		sendRegisterID(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LogUtils.logRed(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(final Context context, Intent intent) {

		String code_type = intent.getStringExtra("name_function");
		// A missing or non-"bigcoin" name_function means no notification and no receipt.
		if (code_type == null || !code_type.equals("bigcoin")) {
			return;
		}
		// getExtras() is non-null here, because getStringExtra above already found an extra.
		String id_in_table = intent.getExtras().getString("id_in_table");
		String title_notify = intent.getExtras().getString("title");
		String content_notify = intent.getExtras().getString("alert");
		String content_show = intent.getExtras().getString("alert_show");
		// The name_screen value is read and discarded.
		intent.getExtras().getString("name_screen");
		// Only the title and alert get defaults; id_in_table and alert_show pass through even when
		// null.
		if (title_notify == null || title_notify.length() == 0) {
			title_notify = "BigCoin thông báo!";
		}
		if (content_notify == null || content_notify.length() == 0) {
			content_notify = "Thông báo!";
		}

		// Below Honeycomb no notification is posted, but the receipt thread below still runs.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// every notification opens the app, whatever screen was sent
			generateNotification(context, NameScreen.OPEN_APP_BIGCOIN, null,
					title_notify, content_notify, content_show);
		}

		// onMessage returns without waiting for this network work.
		new Thread() {

			public void run() {
				InfoUser infoUser = getInfoUser(context);
				// A receipt is sent only for a stored user with a non-empty id.
				if (infoUser == null || infoUser.getId_user() == null
						|| infoUser.getId_user().length() == 0) {
					return;
				}
				String gcmRegId = "";
				try {
					// If this lookup throws, an empty string is sent as token_id.
					gcmRegId = GCMRegistrar
							.getRegistrationId(getApplicationContext());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					logClientResponseNotify(context, infoUser.getId_user(),
							gcmRegId, id_in_table);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return;

			}

			private void logClientResponseNotify(Context context,
					String id_user, String token_id, String id_in_table)
					throws Exception {
				HashMap<String, String> parameters = new HashMap<String, String>();
				String device_id = DeviceUtil.getDeviceId(context);
				// A timestamp in whole seconds.
				String timeServer = String.valueOf(System.currentTimeMillis()
						/ 1000L);

				String keyHash = SecurityUtil.getKeyHash(context);

				// The key's inputs are the same timestamp sent as "timestemp" and the same empty
				// string sent as time_server.
				String apiKey = SecurityUtil.clientResponseNotifyGetApiKey(
						keyHash, device_id, timeServer, "");

				parameters.put("deviceID", device_id);
				parameters.put("timestemp", timeServer);
				parameters.put("id_user", id_user);
				parameters.put("time_server", "");
				parameters.put("token_id", token_id);
				parameters.put("id_in_table", id_in_table);
				parameters.put("api_key", apiKey);

				// The response is not used.
				new HDVRequest(context).requestPost(
						Constant.URL_CLIENT_RESPONSE_NOTIFY, parameters, null);
			}

		}.start();

	}

	private InfoUser getInfoUser(Context context) {
		InfoUser infoUser = null;
		try {
			String infoUserStr = SharedPreferencesGlobalUtil.getValue(context,
					"info_user");
			// Stored strings shorter than 5 characters count as no user. Parse errors are caught,
			// and null is returned.
			if (infoUserStr != null && infoUserStr.length() >= 5) {
				Gson gson = new Gson();
				infoUser = gson.fromJson(infoUserStr, InfoUser.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoUser;
	}

	@Override
	public void onError(Context context, String errorId) {
		LogUtils.logRed(TAG, "Received error: " + errorId);
	}

	private void generateNotification(Context context, String name_screen,
			String content_query, String title_notify, String content_notify,
			String content_show) {
		try {
			// A tap sends a broadcast with this action. Here content_query is always null.
			Intent newIntent = new Intent(
					"com.bigcoin.bc11042019.notify.NotifyReceiver");
			newIntent.putExtra("name_screen", name_screen);
			newIntent.putExtra("value", content_query);
			newIntent.putExtra("alert_show", content_show);
			// The fixed request code plus FLAG_UPDATE_CURRENT reuse one PendingIntent, so each new
			// message overwrites the extras an older tap would deliver.
			PendingIntent pi = PendingIntent.getBroadcast(context,
					696969, newIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder builder = new Notification.Builder(context);

			String tickerText = "BigCoin - " + content_notify;

			builder.setContentIntent(pi).setTicker(tickerText)
					.setSmallIcon(R.drawable.ic_bigcoin_notify).setWhen(System.currentTimeMillis())
					.setAutoCancel(true);

			RemoteViews remoteView = new RemoteViews(getPackageName(),
					R.layout.notification_item_layout);
			remoteView.setImageViewBitmap(R.id.notification_item_image,
					getBitmapIcon(context));
			remoteView.setTextViewText(R.id.notification_item_title,
					title_notify);

			remoteView.setTextViewText(R.id.notification_item_text,
					content_notify);

			// custom notification layout
			builder.setContent(remoteView);
			// setPriority and build() need Jelly Bean; older versions fall back to
			// getNotification().
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				builder.setPriority(Notification.PRIORITY_MAX);
			}
			Notification notify = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				notify = builder.build();
			} else {
				notify = builder.getNotification();
			}
			// Sound
			notify.defaults |= Notification.DEFAULT_SOUND;

			// Vibrate
			notify.defaults |= Notification.DEFAULT_VIBRATE;
			// The fixed id means each new notification replaces the previous one.
			mNM.notify(696969, notify);

			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);

			// Wake locks are taken only when the screen is off.
			if (!powerManager.isScreenOn()) {
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"MyLock");

				// With a 10000 ms timeout, each lock releases itself after 10 seconds.
				// ON_AFTER_RELEASE leaves the screen on briefly after that.
				wakeLock.acquire(10000);

				PowerManager.WakeLock wakeLock2 = powerManager.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "MyCpu Lock");

				wakeLock2.acquire(10000);

			}

		} catch (Exception e) {
			// Any failure while building or posting is swallowed, so the message is silently not
			// shown.
			e.printStackTrace();
		}
	}

	/**
	 * Scales the launcher icon to a square whose side is the platform's large-icon width.
	 */
	private Bitmap getBitmapIcon(Context context) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		int img_size = getSizeImage(context);
		return Bitmap.createScaledBitmap(icon, img_size, img_size,
				true);
	}

	private int getSizeImage(Context context) {
		// getDimension returns pixels as a float, and the cast truncates the fraction.
		return (int) context.getResources().getDimension(
				android.R.dimen.notification_large_icon_width);

	}

	private void sendRegisterID(String registerID) {
		new ThreadSendRegisterId(this, registerID).start();

	}

}
