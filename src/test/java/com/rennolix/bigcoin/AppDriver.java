/*
 * Drives the app under Robolectric for the tests and for StartApp. It provides one lazily started
 * BackendServer per JVM, a preference that sends the app's requests to that server, and helpers
 * that let the main looper and the app's background threads run until a condition holds. launch
 * calls pointAtServer, builds SplashActivity, waits for it to start its next activity, and then
 * builds that activity with the same intent.
 */
package com.rennolix.bigcoin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import stub.backend.BackendServer;

/**
 * Runs the app as Android would, with Robolectric as the host: the backend stand-in on a local port,
 * the app pointed at it through its "list_domain" setting, and the launcher's start from SplashActivity.
 * The tests and the start program share it.
 */
public final class AppDriver {
	private static BackendServer server;

	private AppDriver() {
	}

	/** The backend stand-in, started once per JVM. */
	public static BackendServer server() {
		if (server == null) {
			try {
				// The key hash comes from the running application through SecurityUtil and is
				// handed to the server. A start failure is rethrown unchecked so callers need not
				// declare it.
				server = new BackendServer(SecurityUtil.getKeyHash(RuntimeEnvironment.getApplication()));
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Keeps the backend's users in this file across runs (the start program). */
	public static void useState(java.io.File file) throws java.io.IOException {
		server().keepUsersIn(file);
	}

	/** Points the app at the backend stand-in through the setting that DomainUtil reads. */
	public static void pointAtServer(Context context) {
		// The value is a JSON array that holds the server's URL as its only entry.
		SharedPreferencesGlobalUtil.setValue(context, "list_domain", "[\"" + server().url() + "\"]");
	}

	/** Lets the app's threads and the main looper run until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Each pass advances the main looper's clock by 50 ms and sleeps 20 ms of real time so
			// that other threads progress; after 30 s of real time the wait fails.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// This runs whatever was posted by the time the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper one task at a time until the condition holds, and fails when value()
	 * changes while only the app's other threads run: what a screen shows must change on the main thread.
	 */
	public static void stepMainThread(String what, IntSupplier value, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		// The value is sampled after each main-thread task. If it differs after the 50 ms sleep,
		// before the next task runs, only other threads can have changed it; for example, seen as
		// 100 and then 130 after the sleep fails.
		int seen = value.getAsInt();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			if (value.getAsInt() != seen) {
				throw new AssertionError(what + " changed off the main thread");
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
			seen = value.getAsInt();
		}
	}

	/** Lets the app run for a while with nothing to wait for. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition watches only the wall clock, so the looper and threads run for about
		// millis milliseconds.
		waitFor("time", () -> System.currentTimeMillis() > end);
	}

	/**
	 * From the launcher to the main screen: the splash checks the domain and the review status,
	 * the policy is accepted when it shows, ThreadSplashScreen registers or logs in, and the activity
	 * it starts (MainActivity, or VerifyNowActivity) is created with the intent it was given.
	 */
	public static Activity launch() {
		pointAtServer(RuntimeEnvironment.getApplication());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The policy is accepted inside the condition because it may appear on any pass.
		// peekNextStartedActivity leaves the intent queued for getNextStartedActivity below.
		waitFor("the splash to open the next screen", () -> {
			View policy = splash.findViewById(R.id.splash_policy_layout);
			if (policy != null && policy.getVisibility() == View.VISIBLE) {
				splash.findViewById(R.id.splash_policy_dongy).performClick();
			}
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> screen;
		try {
			// The class comes from the intent's component, so whichever screen the splash chose is
			// built, and it receives the intent's extras.
			screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		settle(300);
		return activity;
	}

	/** launch() when the screen must be the main one. */
	public static MainActivity launchMain() {
		// Throws ClassCastException when the splash opened a different screen.
		return (MainActivity) launch();
	}
}
