/*
 * Runs a single Robolectric test in-process from main. The test restores saved settings, points
 * the BackendServer at a state file and launches the app through AppDriver. It then prints the
 * user, the coins the server holds for it and the screen's texts, and writes a screenshot.
 * Settings are saved back after the launch and the server is stopped at the end, so each run picks
 * up the user and data the previous run left. The process exits with 0 only when the test passed.
 */
package com.rennolix.bigcoin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: runs the app from its launcher under Robolectric against the backend stand-in, as
 * README says, prints what the main screen shows and saves it as target/start.png. The app's
 * settings and the backend's state stay in target/start-data, so that the next run goes on from them.
 */
public class StartApp {
	static final File DATA = new File("target/start-data");

	public static void main(String[] args) {
		// JUnitCore honours the @RunWith on Run, so the Robolectric runner builds the Android
		// environment that a plain main method would not have.
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void start() throws Exception {
			DATA.mkdirs();
			Context app = RuntimeEnvironment.getApplication();
			File prefsFile = new File(DATA, "settings.json");
			// The restore must come before the launch so the app reads the previous run's
			// preferences; without the file the run behaves as a fresh install.
			if (prefsFile.exists()) {
				restoreSettings(app, prefsFile);
			}
			// This goes through AppDriver.server(), which also starts the server before the launch
			// needs it.
			AppDriver.useState(new File(DATA, "backend.json"));
			String storedInfo = SharedPreferencesGlobalUtil.getValue(app, "info_user");
			// A missing info_user setting means there is no stored id. Otherwise its id_user is
			// compared below with the logged-in user to tell a login from a new registration.
			String storedId = storedInfo == null ? null : new Gson().fromJson(storedInfo, InfoUser.class).getId_user();
			System.out.println(storedId != null ? "Start with the stored app data" : "Start as a fresh install");
			Activity screen = AppDriver.launch();
			if (screen instanceof MainActivity) {
				// Under Robolectric the first campaign load can finish before the tab's pages exist
				// (its frames run only when the looper is driven), so tap the tab as a user would.
				((MainActivity) screen).clickGetCoin(null);
				AppDriver.settle(1500);
			}
			// The settings are saved after the launch so that a user registered during this run is
			// stored for the next one.
			saveSettings(app, prefsFile);
			String idUser = ((BaseActivity) screen).getInfoUser().getId_user();
			System.out.println((idUser.equals(storedId) ? "Logged in the stored user " : "Registered and logged in the new user ") + idUser
					+ "; the server holds " + AppDriver.server().user(idUser).get("coin") + " coins for it");
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			print(screen.findViewById(android.R.id.content), "");
			View root = screen.getWindow().getDecorView();
			// Math.max keeps both sizes at least 1, because Bitmap.createBitmap rejects a zero
			// width or height, which a view that was never laid out would have.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/start.png");
			AppDriver.server().stop();
		}
	}

	/** Prints the visible texts of the screen, one line each, indented by the depth of their view. */
	static void print(View view, String indent) {
		// A hidden view skips its whole subtree.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				// Views without an id have a getId() of View.NO_ID (-1) and are labelled "text".
				String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
				System.out.println(indent + name + ": " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof AbsListView) {
			System.out.println(indent + "list of " + ((AbsListView) view).getCount() + " rows:");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children of a list get a "  - " prefix, so rows printed under a "list of N rows"
				// line read as its items.
				print(group.getChildAt(i), view instanceof AbsListView ? indent + "  - " : indent);
			}
		}
	}

	static void saveSettings(Context app, File file) throws Exception {
		Map<String, Map<String, ?>> all = new HashMap<>();
		// listFiles returns null when the shared_prefs directory does not exist yet, which leaves
		// an empty JSON object. Each file name minus ".xml" is the preferences name.
		File[] files = new File(app.getDataDir(), "shared_prefs").listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName().replace(".xml", "");
				all.put(name, app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
			}
		}
		Files.write(file.toPath(), new Gson().toJson(all).getBytes(StandardCharsets.UTF_8));
	}

	/** Settings are written back through SharedPreferences (the types the app uses: strings, booleans, numbers). */
	static void restoreSettings(Context app, File file) throws Exception {
		// Gson reads every JSON number into an Object as a Double, so the Number branch turns, for
		// example, 3.0 back into 3 stored with putLong.
		Map<String, Map<String, Object>> all = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
				new TypeToken<Map<String, Map<String, Object>>>() {
				}.getType());
		for (Map.Entry<String, Map<String, Object>> prefs : all.entrySet()) {
			SharedPreferences.Editor editor = app.getSharedPreferences(prefs.getKey(), Context.MODE_PRIVATE).edit();
			for (Map.Entry<String, Object> value : prefs.getValue().entrySet()) {
				Object v = value.getValue();
				if (v instanceof Boolean) {
					editor.putBoolean(value.getKey(), (Boolean) v);
				} else if (v instanceof Number) {
					editor.putLong(value.getKey(), ((Number) v).longValue());
				} else {
					editor.putString(value.getKey(), String.valueOf(v));
				}
			}
			// commit writes synchronously, so the values are on disk before the app starts.
			editor.commit();
		}
	}
}
