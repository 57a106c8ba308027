/*
 * Checks the app's push and background flows: GCM registration and token upload, push messages
 * becoming a notification and an alert, the package-removed receiver, the app-open time counter,
 * and the verify-now screen. Each test launches the app with AppDriver against the fake server and
 * then plays the host's part itself, creating services, sending pending intents, building
 * activities from started intents and calling lifecycle methods through Instrumentation. Helpers
 * find shown alerts by their message text and poll the server's records or sink log instead of
 * relying on fixed delays.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.valbero.bigcoin2019.gcm.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The GCM service runs the intent as the host would: created, then given the start command. */
	private static void runGcmService(Intent intent) {
		// The service is created and then given a start command with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/** The showing alert whose message contains the text, or null. */
	private static AlertDialog alert(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing() && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private static void pressOk(String text) {
		AppDriver.waitFor("the message " + text, () -> alert(text) != null);
		// The lookup runs again after the wait and clicks the positive button of the first
		// matching alert.
		alert(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(100);
	}

	private static void tap(Notification notification) {
		// Sends the content PendingIntent as a tap would; a send failure is rethrown as
		// AssertionError so tests need no throws clause.
		try {
			notification.contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void awaitCampaignLoad(GetCoinTabFragment tab) {
		try {
			// Polls up to 1500 times at 20 ms, at most 30 s, until the load thread reference
			// clears, then waits one more second.
			for (int i = 0; i < 1500 && tab.getThreadLoadCampaign() != null; i++) Thread.sleep(20);
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static String tokenOnServer(String idUser) {
		JsonElement token = AppDriver.server().user(idUser).getAsJsonObject("info").get("token_id");
		// Returns null when the server's info object has no token_id yet.
		return token == null ? null : token.getAsString();
	}

	private static Intent pushMessage() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("name_function", "bigcoin");
		// The id_in_table value 77 is what the later report to the server is matched on.
		push.putExtra("id_in_table", "77");
		push.putExtra("title", "Big news");
		push.putExtra("alert", "New campaigns today");
		push.putExtra("alert_show", "Three new apps pay double today!");
		return push;
	}

	@Test
	public void gcmRegistrationSendsTheTokenToTheServer() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		// Launch only queues the GCM registration service, so the intent is taken here and run by
		// hand.
		Intent registration = shadowOf(app()).getNextStartedService();
		assertNotNull("performGCMWorks registered with GCM", registration);
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		runGcmService(registration);
		String token = GCMRegistrar.getRegistrationId(app());
		AppDriver.waitFor("the token on the server", () -> token.equals(tokenOnServer(idUser)));
		// The preference set to "true" marks that the token reached the server, so later starts
		// need not resend it.
		AppDriver.waitFor("the token marked sent", () -> "true".equals(SharedPreferencesGlobalUtil.getValue(app(), "gcm_regid_send_bigcoin")));
	}

	@Test
	public void tokenNotYetSentIsSentAtTheNextStart() {
		String idUser = AppDriver.launchMain().getInfoUser().getId_user();
		String token = GCMRegistrar.getRegistrationId(app());
		// The GCM service never ran, so the server has no token for this user yet.
		assertNull("the GCM service has not run yet", tokenOnServer(idUser));
		// A second launch finds the token unsent and sends it.
		AppDriver.launchMain();
		AppDriver.waitFor("the token on the server", () -> token.equals(tokenOnServer(idUser)));
	}

	@Test
	public void pushMessagePostsNotificationReportsBackAndTapShowsTheAlertInMain() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A message whose name_function is not bigcoin must post nothing; the half-second settle
		// gives it time to do so.
		runGcmService(pushMessage().putExtra("name_function", "other"));
		AppDriver.settle(500);
		assertNull("only bigcoin messages are shown", shadowOf(manager).getNotification(696969));
		runGcmService(pushMessage());

		AppDriver.waitFor("the notification", () -> shadowOf(manager).getNotification(696969) != null);
		Notification notification = shadowOf(manager).getNotification(696969);
		assertEquals(R.layout.notification_item_layout, notification.contentView.getLayoutId());
		// The RemoteViews are inflated into a throwaway FrameLayout to read the title and text as
		// shown.
		View shown = notification.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("Big news", ((TextView) shown.findViewById(R.id.notification_item_title)).getText().toString());
		assertEquals("New campaigns today", ((TextView) shown.findViewById(R.id.notification_item_text)).getText().toString());

		// Scans the server's sink log for a client_response_notify entry from this user for the
		// same table id.
		AppDriver.waitFor("the report to the server", () -> {
			for (JsonElement e : AppDriver.server().sinkLog()) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("endpoint").getAsString().equals("client_response_notify") && idUser.equals(o.get("id_user").getAsString())
						&& "77".equals(o.get("id_in_table").getAsString())) return true;
			}
			return false;
		});

		// Tapping while MainActivity shows delivers the alert straight into it.
		tap(notification);
		AppDriver.waitFor("the alert in MainActivity", () -> alert("Three new apps pay double today!") != null);
	}

	@Test
	public void tapWhileTheAppIsClosedOpensTheSplashWithTheNotifyItem() {
		MainActivity main = AppDriver.launchMain();
		runGcmService(pushMessage());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		AppDriver.waitFor("the notification", () -> shadowOf(manager).getNotification(696969) != null);
		// Pausing MainActivity clears MainActivity.isShowing, so the tap takes the closed-app
		// route through SplashActivity.
		new Instrumentation().callActivityOnPause(main);
		assertFalse(MainActivity.isShowing);
		tap(shadowOf(manager).getNotification(696969));
		AppDriver.waitFor("the splash to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent splash = shadowOf(app()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// The push's alert text travels to the splash as the serializable notify extra.
		NotifyTransferItem item = (NotifyTransferItem) splash.getSerializableExtra("notify");
		assertEquals("Three new apps pay double today!", item.getAlert());

		SplashActivity opened = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		AppDriver.waitFor("the splash to open main", () -> shadowOf(opened).peekNextStartedActivity() != null);
		// MainActivity is built from the intent the splash started, so the notify item reaches it
		// as it would on a device.
		Robolectric.buildActivity(MainActivity.class, shadowOf(opened).getNextStartedActivity()).setup();
		AppDriver.waitFor("the alert in the new MainActivity", () -> alert("Three new apps pay double today!") != null);
	}

	@Test
	public void removedAppIsSentWithTheDailyOpenBonusAndRefused() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.shopnow"));
		// Robolectric registers manifest receivers by action only, so the host's delivery is done here
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(removed, 0);
		// Exactly one manifest receiver must match the package-removed action.
		assertEquals(1, receivers.size());
		try {
			((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), removed);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}

		GetCoinTabFragment tab = (GetCoinTabFragment) main.getCurrentFragment();
		// ThreadLoadCampaign fills the page lists off the UI thread: let it end before the looper runs a layout again
		awaitCampaignLoad(tab);
		if (tab.getFragmentGetCoinOpen() == null || tab.getFragmentGetCoinOpen().getAdapter().getCount() == 0) {
			// the first load ended before the pager made its pages: the user comes back to the app, which reloads
			new Instrumentation().callActivityOnStart(main);
			awaitCampaignLoad(tab);
		}
		// Opens the daily-open page, whose list must contain the removed package.
		tab.getView().findViewById(R.id.getcoin_tab_open_daily).performClick();
		AppDriver.waitFor("the daily list", () -> tab.getFragmentGetCoinOpen().getView() != null
				&& ((ListView) tab.getFragmentGetCoinOpen().getView().findViewById(R.id.getcoin_listview)).getCount() > 0);
		ListView list = (ListView) tab.getFragmentGetCoinOpen().getView().findViewById(R.id.getcoin_listview);
		int row = -1;
		// Keeps the last row whose scheme matches the removed package.
		for (int i = 0; i < list.getCount(); i++) {
			if ("com.example.shopnow".equals(((CampaignItem) list.getItemAtPosition(i)).getScheme())) row = i;
		}
		assertTrue("Shop Now is in the daily list", row >= 0);
		list.performItemClick(list.getChildAt(row), row, row);
		AppDriver.waitFor("the detail screen", () -> main.getCurrentFragment() instanceof GetCoinDetailFragment);
		main.getCurrentFragment().getView().findViewById(R.id.getcoin_item_detail_btn_getreward).performClick();

		AppDriver.waitFor("the refusal", () -> alert("You removed Shop Now") != null);
		// The server's today record must not gain an open:21 entry.
		assertFalse("no daily bonus counted", AppDriver.server().user(idUser).getAsJsonObject("today").has("open:21"));
	}

	@Test
	public void appOpenCheckerCountsGamePlayWhileMainIsStoppedOnly() {
		MainActivity main = AppDriver.launchMain();
		CampaignItem game = new CampaignItem();
		game.setScheme("com.example.game");
		// A single campaign with this scheme and a matching running process make the game look
		// open to the checker.
		AppOpenManager.setListCampaign(app(), new ArrayList<>(Collections.singletonList(game)));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "com.example.game";
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		// Pausing and then stopping MainActivity lets the checker start counting play seconds.
		host.callActivityOnStop(main);
		AppDriver.waitFor("play seconds counted", () -> {
			AppOpenItem item = AppOpenManager.getAppOpenItem(app(), "com.example.game");
			return item != null && item.getTimeCount() >= 2;
		});

		// Starting MainActivity again must halt counting; the 1200 ms settle lets any count
		// already in progress finish before the baseline is read.
		host.callActivityOnStart(main);
		AppDriver.settle(1200);
		int counted = AppOpenManager.getAppOpenItem(app(), "com.example.game").getTimeCount();
		AppDriver.settle(2200);
		// A further 2200 ms must leave the count unchanged.
		assertEquals("no counting once MainActivity is back", counted, AppOpenManager.getAppOpenItem(app(), "com.example.game").getTimeCount());
	}

	@Test
	public void verifyNowUserStartsInVerifyNowAndBackClearsTheUser() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		// The verify_now flag on the server record makes the next launch open VerifyNowActivity.
		AppDriver.server().editUser(idUser, u -> u.addProperty("verify_now", 1));

		Activity screen = AppDriver.launch();
		assertTrue("started in " + screen, screen instanceof VerifyNowActivity);
		TextView policy = (TextView) screen.findViewById(R.id.tv_active_policy);
		assertEquals("Please verify your account to continue.", policy.getText().toString());
		screen.findViewById(R.id.bt_request_active_code).performClick();
		AppDriver.waitFor("the phone screen", () -> screen.findViewById(R.id.edt_input_phone_number) != null);

		// Each back press follows a one-second pause so it is not ignored as coming too soon after
		// the screen change.
		AppDriver.settle(1000);
		screen.onBackPressed();
		AppDriver.waitFor("back to the first screen", () -> screen.findViewById(R.id.tv_active_policy) != null
				&& screen.findViewById(R.id.edt_input_phone_number) == null);
		AppDriver.settle(1000);
		// Back on the first screen starts the splash, finishes this screen and clears the saved
		// user.
		screen.onBackPressed();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertNull("the user is cleared", SharedPreferencesGlobalUtil.getValue(app(), "info_user"));
	}

	@Test
	public void verifyNowUserVerifiesByPhoneAndThenReachesMain() {
		String idUser = AppDriver.launchMain().getInfoUser().getId_user();
		AppDriver.server().editUser(idUser, u -> u.addProperty("verify_now", 1));
		Activity screen = AppDriver.launch();
		screen.findViewById(R.id.bt_request_active_code).performClick();
		AppDriver.waitFor("the phone screen", () -> screen.findViewById(R.id.edt_input_phone_number) != null);
		AppDriver.settle(1000);
		((EditText) screen.findViewById(R.id.edt_input_phone_number)).setText("0912345678");
		screen.findViewById(R.id.bt_send_phone_number).performClick();
		pressOk("A verification code was sent");

		AppDriver.waitFor("the code screen", () -> screen.findViewById(R.id.edt_active_code) != null);
		((EditText) screen.findViewById(R.id.edt_active_code)).setText(AppDriver.server().lastSmsCode("0912345678"));
		screen.findViewById(R.id.bt_send_code).performClick();
		pressOk("Your account is validated");

		// After validation the screen restarts through SplashActivity, which must now open
		// MainActivity instead of the verify screen.
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		AppDriver.waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppDriver.server().user(idUser).get("validated").getAsInt());
	}
}
