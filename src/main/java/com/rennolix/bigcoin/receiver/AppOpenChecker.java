/*
 * Counts seconds per package in the background. run collects the distinct schemes of the stored
 * campaigns and loads the saved AppOpenItem list, then loops once a second, adding one second to
 * each scheme whose package is among the running processes. The list is static and shared with
 * deleteItem, so every read and write of it holds the AppOpenChecker class lock. A new instance
 * takes over the static flags, so stopCheck or a newer checker ends the old loop when it next
 * wakes.
 */
package com.rennolix.bigcoin.receiver;

import android.app.ActivityManager;
import android.content.Context;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.util.apprunning.models.ProcFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Counts the play time of the game campaigns while the app is in the background. MainActivity
 * starts it in onStop and stops it in onStart. Once a second it looks for the running processes of
 * the stored game schemes (AppOpenManager.getListCampaign) and adds that second to their
 * AppOpenItem, which the play-game bonus check then sends as time_open_app.
 */
public class AppOpenChecker extends Thread {

	/**
	 * Static and shared by all instances: the constructor sets it, stopCheck clears it, and run
	 * reads it every second.
	 */
	private static boolean isCheck = false;
	private static AppOpenChecker currentChecker;
	/**
	 * In-memory copy of the stored play times, replaced by whatever AppOpenManager returns after
	 * each write.
	 */
	private static ArrayList<AppOpenItem> listItem = new ArrayList<AppOpenItem>();

	private Context context;

	/**
	 * The isCheck argument sets the shared flag for every checker, not only this one.
	 */
	public AppOpenChecker(MainActivity activity, boolean isCheck) {
		this.context = activity.getApplicationContext();
		AppOpenChecker.isCheck = isCheck;
		// Only the newest checker counts, so a quick stop and start never counts a second twice.
		currentChecker = this;
	}

	@Override
	public void run() {
		ArrayList<String> listScheme = new ArrayList<String>();
		try {
			ArrayList<CampaignItem> listCampaign = AppOpenManager.getListCampaign(context);
			for (int i = 0; i < listCampaign.size(); i++) {
				String scheme = listCampaign.get(i).getScheme();
				// Null, empty and repeated schemes are skipped, so two campaigns on one game still
				// add only one second per second.
				if (scheme != null && scheme.length() > 0 && !listScheme.contains(scheme))
					listScheme.add(scheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No game to follow, nothing to count.
		if (listScheme.size() == 0)
			return;
		// Loaded once before the loop; after that the list changes only through addSecond and
		// deleteItem.
		synchronized (AppOpenChecker.class) {
			listItem = AppOpenManager.getListItem(context);
		}

		while (isCheck && currentChecker == this) {
			try {
				// The sleep comes before the check, so a game is first counted one second after
				// start; an interrupt only shortens one wait.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Checked again after the sleep, so a stop during the wait adds no further second.
			if (!isCheck || currentChecker != this)
				break;
			try {
				HashSet<String> running = getRunningPackages(context);
				for (int i = 0; i < listScheme.size(); i++) {
					if (running.contains(listScheme.get(i)))
						addSecond(listScheme.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addSecond(String scheme) {
		synchronized (AppOpenChecker.class) {
			for (int i = 0; i < listItem.size(); i++) {
				if (scheme.equals(listItem.get(i).getPackageName())) {
					listItem.get(i).setTimeCount(listItem.get(i).getTimeCount() + 1);
					// Each second is written to storage at once, e.g. 59 becomes 60, and the
					// returned list replaces the copy in memory.
					listItem = AppOpenManager.setListItem(context, listItem);
					return;
				}
			}
			// A scheme with no entry yet starts at 1, so a newly played game has timeCount 1 after
			// its first counted second.
			AppOpenItem item = new AppOpenItem();
			item.setPackageName(scheme);
			item.setTimeCount(1);
			listItem = AppOpenManager.addItem(context, item);
		}
	}

	/**
	 * Clears both flags. A running loop ends at its next wake, up to a second later, and nothing
	 * waits for it.
	 */
	public static void stopCheck() {
		isCheck = false;
		currentChecker = null;
	}

	/**
	 * Forgets the play time kept in memory for a scheme whose bonus was given, so a running
	 * checker does not write it back.
	 */
	public static void deleteItem(String scheme) {
		synchronized (AppOpenChecker.class) {
			for (int i = 0; i < listItem.size(); i++) {
				if (listItem.get(i).getPackageName() != null && listItem.get(i).getPackageName().equals(scheme)) {
					listItem.remove(i);
					// i-- keeps the index on the element that remove shifted into place, so
					// back-to-back matches are all removed.
					i--;
				}
			}
		}
	}

	/**
	 * True when this device lets the app see processes of other apps, which the play-time count
	 * needs.
	 */
	public static boolean isCheckProcessRunning(Context context) {
		try {
			HashSet<String> running = getRunningPackages(context);
			String own = context.getPackageName();
			for (String name : running) {
				// Any name other than this app's that has a dot and no leading slash shows that
				// other apps are visible; a path such as /system/bin/x does not count.
				if (!name.equals(own) && name.contains(".") && !name.startsWith("/"))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Package names of the running processes, from ActivityManager and from /proc/[pid]/cmdline. A
	 * process name "pkg:service" counts as "pkg".
	 */
	private static HashSet<String> getRunningPackages(Context context) {
		HashSet<String> result = new HashSet<String>();
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo info : list) {
					addProcessName(result, info.processName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads /proc as well, since ActivityManager alone may not list other apps; both sources
		// feed one set, so duplicates merge.
		File[] files = new File("/proc").listFiles();
		if (files != null) {
			for (File file : files) {
				// Only numeric directory names are process ids; entries such as self or stat are
				// skipped.
				if (!file.isDirectory() || !file.getName().matches("\\d+"))
					continue;
				try {
					// A process whose cmdline cannot be read, e.g. one that ended in the meantime,
					// is skipped without a message.
					addProcessName(result, new CmdlineFile(file.getName()).content);
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	private static void addProcessName(HashSet<String> result, String name) {
		if (name == null)
			return;
		// cmdline separates its arguments with NUL bytes, so only the text before the first one is
		// kept; then a :service suffix is cut, e.g. com.a.game:push becomes com.a.game.
		int end = name.indexOf('\0');
		if (end >= 0)
			name = name.substring(0, end);
		end = name.indexOf(':');
		if (end >= 0)
			name = name.substring(0, end);
		name = name.trim();
		if (name.length() > 0)
			result.add(name);
	}

	/**
	 * Reads one process's cmdline through ProcFile; getRunningPackages passes its content to
	 * addProcessName.
	 */
	private static class CmdlineFile extends ProcFile {
		CmdlineFile(String pid) throws IOException {
			super("/proc/" + pid + "/cmdline");
		}
	}
}
