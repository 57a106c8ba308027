/*
 * Robolectric tests of the app's start-up, driven through AppDriver and its test server: a new
 * user must reach MainActivity showing the server's coins, a verify_now user must be able to back
 * out and restart the splash, and a Play services update accepted in its dialog must lead on to
 * the policy screen. The availability value is static and shared by all tests.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.util.TextNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallReachesMainScreenWithTheServersCoins() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		JsonObject user = AppDriver.server().user(idUser);
		assertNotNull("the server registered the user", user);
		String coins = ((TextView) main.findViewById(R.id.main_layout_top_txt_coin)).getText().toString().trim();
		// Compares text, so the label must match exactly what TextNumberUtil.convert makes of the
		// server's coin string.
		assertEquals(TextNumberUtil.convert(user.get("coin").getAsString()), coins);
	}

	@Test
	public void startWithoutAStoredUserAfterThePolicyWasAcceptedGoesOn() {
		String idUser = AppDriver.launchMain().getInfoUser().getId_user(); // accepts the policy
		// Set after the first launch, so the user and the accepted policy already exist when the
		// next launch starts.
		AppDriver.server().editUser(idUser, u -> u.addProperty("verify_now", 1));
		Activity verify = AppDriver.launch();
		verify.onBackPressed(); // VerifyNowActivity's Back clears the stored user and restarts the splash
		assertEquals(SplashActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(AppDriver.launch());
	}

	@Test
	public void playServicesFixedThroughTheirDialogLetTheStartGoOn() {
		GooglePlayServicesUtil.availability = 2; // an update is required
		try {
			AppDriver.pointAtServer(RuntimeEnvironment.getApplication());
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// The store page can open after the click, hence the wait below instead of a single
			// check.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppDriver.waitFor("the store page", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
			Intent update = shadowOf(splash).getNextStartedActivityForResult().intent;
			GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
			// Success is set before the result is delivered, so whatever the splash checks on
			// return sees Play services ready.
			shadowOf(splash).receiveResult(update, Activity.RESULT_OK, null);
			AppDriver.waitFor("the policy", () -> splash.findViewById(R.id.splash_policy_layout).getVisibility() == View.VISIBLE);
		} finally {
			// Reset even when a step fails, since the static value would otherwise carry into
			// later tests.
			GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
		}
	}
}
