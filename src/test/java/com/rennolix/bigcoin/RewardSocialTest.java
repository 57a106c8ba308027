/*
 * Drives the Reward tab's social jobs end to end: the prize wheel, Facebook share, like, invite
 * and group jobs, and YouTube subscriptions. openReward launches MainActivity, waits for the
 * start-up bonus check to finish and opens the reward list. tapRow then picks a job by its
 * DailyReward value, and waitScreen waits for that job's fragment. Payments are checked on the
 * coin value the AppDriver server keeps for the signed-in user. The app's replies are read as
 * AlertDialogs shown after a dialog count taken before each wait, so older notices are not
 * mistaken for new ones.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bigcoin.bc11042019.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.google.gson.JsonElement;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.DailyRewardAdapter;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.fragment.reward.InviteFacebookFragment;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.fragment.reward.ListGroupFBFragment;
import com.rennolix.bigcoin.fragment.reward.ShareFacebookCampainFragment;
import com.rennolix.bigcoin.fragment.reward.WheelPrizeFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.model.DailyReward;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;
import com.rennolix.bigcoin.util.YoutubeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reward tab, social jobs (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class RewardSocialTest {
	/**
	 * The activity under test, replaced by each openReward.
	 */
	private MainActivity main;

	/**
	 * Returns the reward list fragment only once its ListView exists, so rows() and tapRow can
	 * read its adapter.
	 */
	private DailyRewardFragment openReward() {
		main = AppDriver.launchMain();
		// the start-up bonus check runs first; a check started while it runs is skipped
		AppDriver.waitFor("the start-up bonus check", () -> ((BigcoinApplication) main.getApplication()).getCheckAllBonus().getRotate() == 3);
		// A short settle after the check completes, before the tab is opened.
		AppDriver.settle(200);
		main.clickReward(null);
		AppDriver.waitFor("the reward list", () -> main.getCurrentFragment() instanceof DailyRewardFragment
				&& ((DailyRewardFragment) main.getCurrentFragment()).getLvDailyReward() != null);
		return (DailyRewardFragment) main.getCurrentFragment();
	}

	private <T> T waitScreen(Class<T> screen) {
		// Polls until the current fragment is of the given class, then returns it already cast.
		AppDriver.waitFor(screen.getSimpleName(), () -> screen.isInstance(main.getCurrentFragment()));
		return screen.cast(main.getCurrentFragment());
	}

	private static List<DailyReward> rows(DailyRewardFragment f) {
		// The adapter's own list of DailyReward rows, in the order they are shown.
		return ((DailyRewardAdapter) f.getLvDailyReward().getAdapter()).getListDailyReward();
	}

	private static void tap(ListView lv, int position) {
		// Builds a fresh row view and passes the position as the item id as well.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void tapRow(DailyRewardFragment f, int value) {
		for (int i = 0; i < rows(f).size(); i++) {
			// Rows are matched by value, so a job is found wherever the config places it.
			if (rows(f).get(i).getValue() == value) {
				tap(f.getLvDailyReward(), i);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	private String user(String key) {
		// Reads one field of the server's record for the signed-in user, as a string.
		return AppDriver.server().user(main.getInfoUser().getId_user()).get(key).getAsString();
	}

	private long coin() {
		return Long.parseLong(user("coin"));
	}

	/** The app's latest message shown since the given count of dialogs (DialogHDV; the loading ProgressDialog is not one). */
	private static AlertDialog message(int from) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans backwards down to index from, so only dialogs shown at or after it count; from 0
		// means any dialog at all.
		for (int i = shown.size() - 1; i >= from; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	private static String text(AlertDialog d) {
		// The text is read from the dialog's platform message view, android.R.id.message.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	/** Waits for a new message of the app and returns its text. */
	private static String waitMessage(String what) {
		// The count taken at call time marks where new dialogs start; the first such AlertDialog
		// ends the wait.
		int from = ShadowDialog.getShownDialogs().size();
		AppDriver.waitFor(what, () -> message(from) != null);
		return text(message(from));
	}

	private static View findText(View v, String text) {
		// Exact match on the view's text, searched depth first.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The user comes back to the app from Facebook. */
	private void leaveAndReturn() {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Only pause and then resume, with no stop; the tests expect the app's resume handling to
		// check and pay the Facebook job.
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
	}

	@Test
	public void rewardListFollowsConfigSortedWithServerBadges() {
		DailyRewardFragment f = openReward();
		List<Integer> values = new ArrayList<>();
		for (DailyReward r : rows(f)) values.add(r.getValue());
		// every show_* flag of the seed is 1; the two event campaigns are rows 2
		assertEquals(Arrays.asList(1, 2, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12), values);
		ListView lv = f.getLvDailyReward();
		// Badges arrive from the server after the list is shown, so the test waits for the row of
		// value 7 to read 3 before checking any of them.
		AppDriver.waitFor("the badges", () -> "3".equals(rows(f).get(values.indexOf(7)).getNumberNotify()));
		// Each entry is value:badge. For example "9:3" means the row of value 9 shows a visible
		// badge that reads 3. None of these values repeats, so indexOf finds the one row.
		for (String e : new String[] {"7:3", "8:1", "9:3", "11:2", "12:3"}) {
			int value = Integer.parseInt(e.split(":")[0]);
			View item = lv.getAdapter().getView(values.indexOf(value), null, lv);
			assertEquals(View.VISIBLE, item.findViewById(R.id.ll_notify).getVisibility());
			assertEquals(e, value + ":" + ((TextView) item.findViewById(R.id.txt_notify)).getText());
		}
	}

	/**
	 * Sector scores of the wheel in order: 16 sectors of 22.5 degrees each.
	 */
	private static final String[] WHEEL = {"100", "500", "50", "100", "300", "50", "100", "50", "200", "100", "50", "1000", "100", "50", "200", "50"};

	/**
	 * Returns the coins one tap added on the server, which is 0 when the spin is refused.
	 */
	private long spin(View rotate) {
		long before = coin();
		AlertDialog last = message(0);
		if (last != null && last.isShowing()) {
			// the user closes the last result before turning again
			last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// the wheel takes a tap only 1000 ms (wall clock) after the last one; its 4 s turn runs on the looper's clock
		AppDriver.settle(1100);
		rotate.performClick();
		// Waits for the result notice before the balance is read again.
		waitMessage("the wheel result");
		return coin() - before;
	}

	@Test
	public void wheelLandsOnServerScorePaysItAndStopsAtDailyAllowance() throws Exception {
		tapRow(openReward(), DailyReward.POSITION_ITEM_ROTATE);
		View rotate = (View) findText(waitScreen(WheelPrizeFragment.class).getView(), main.getString(R.string.wheel_rotate)).getParent();
		long won = spin(rotate);
		String msg = text(message(0));
		// The gain must be positive and must be named in the message.
		assertTrue(msg, won > 0 && msg.contains("You received " + won + " coins"));
		// the wheel stopped on the sector of the drawn score
		Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
		to.setAccessible(true);
		// mToDegrees is read by reflection from the animation on the wheel view, the first child
		// of the button's parent. Taken mod 360, it gives the resting angle. Example: 1710 mod 360
		// = 270, and 270 / 22.5 = 12, so WHEEL[12] must equal the won score.
		float deg = to.getFloat(((ViewGroup) rotate.getParent()).getChildAt(0).getAnimation()) % 360f;
		assertEquals(String.valueOf(won), WHEEL[(int) (deg / (360f / WHEEL.length))]);
		TextView shown = main.findViewById(R.id.main_layout_top_txt_coin);
		// The top bar shows the balance formatted by TextNumberUtil.convert; trim drops any
		// padding.
		AppDriver.waitFor("the coins reload", () -> shown.getText().toString().trim().equals(TextNumberUtil.convert(user("coin"))));
		// Two more spins reach the daily allowance of three, so the fourth must pay 0 and report
		// that all 3 spins are used.
		spin(rotate);
		spin(rotate);
		assertEquals(0, spin(rotate));
		assertTrue(text(message(0)).contains("You used all 3 spins today"));
	}

	@Test
	public void wheelTakesATapAgainAfterANetworkError() {
		tapRow(openReward(), DailyReward.POSITION_ITEM_ROTATE);
		View rotate = (View) findText(waitScreen(WheelPrizeFragment.class).getView(), main.getString(R.string.wheel_rotate)).getParent();
		// Keeps the 1000 ms tap gap before the failing tap.
		AppDriver.settle(1100);
		// Pointing the check URL at a closed local port makes the request fail to connect.
		Constant.URL_CHECK_ROTATE = "http://127.0.0.1:1/api/check_rotate.php"; // nothing listens there
		try {
			rotate.performClick();
			assertEquals(main.getString(R.string.error_network), waitMessage("the network error"));
			// After the error notice the wheel view must become enabled again.
			AppDriver.waitFor("the wheel to take a tap again", rotate::isEnabled);
		} finally {
			// Runs in finally, so the URLs return to the test server's address even when an
			// assertion fails.
			Constant.resetDomain(AppDriver.server().url());
		}
	}

	@Test
	public void shareOnFacebookSharesServerLinkAndPaysOncePerDay() {
		tapRow(openReward(), DailyReward.POSITION_ITEM_SHARE);
		View button = waitScreen(ShareFacebookCampainFragment.class).getView().findViewById(R.id.bt_share);
		long before = coin();
		button.performClick();
		String msg = waitMessage("the share bonus");
		// The shared link must end with the user's invite code, read from the server record.
		assertTrue(ShareDialog.lastShared().getContentUrl().toString().endsWith("code=" + user("code_invite")));
		assertTrue(msg, msg.contains("You received 200 coins"));
		assertEquals(before + 200, coin());
		// The second tap waits until the button is enabled again; the server then refuses it, and
		// the balance stays at before + 200.
		AppDriver.waitFor("the button again", button::isEnabled);
		button.performClick();
		msg = waitMessage("the refusal");
		assertTrue(msg, msg.contains("already shared today"));
		assertEquals(before + 200, coin());
	}

	@Test
	public void likedFanPageIsReadFromGraphAndPaysOnce() {
		tapRow(openReward(), DailyReward.POSITION_ITEM_LIKE_FANPAGE);
		ListView lv = waitScreen(LikeFBFanpageListFragment.class).getView().findViewById(R.id.lv_fan_page);
		// Three fan pages are listed once the adapter is set.
		AppDriver.waitFor("the pages", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		long before = coin();
		tap(lv, 0);
		assertEquals("fb://page/100000000000001", shadowOf(main).getNextStartedActivity().getData().toString());
		// Returning from Facebook makes the app check the like: it pays 50 and drops the page, so
		// the list goes from 3 to 2.
		leaveAndReturn();
		String msg = waitMessage("the like bonus");
		assertTrue(msg, msg.contains("You received 50 coins: Like BigCoin Vietnam"));
		assertEquals(before + 50, coin());
		assertEquals(2, lv.getAdapter().getCount());
		// A second return checks the same page again, and the server refuses the repeat.
		leaveAndReturn();
		msg = waitMessage("the second claim");
		assertTrue(msg, msg.contains("already received the bonus for BigCoin Vietnam"));
		assertEquals(before + 50, coin());
	}

	@Test
	public void inviteFriendsPagesInSelectsUpToLimitAndPays() {
		tapRow(openReward(), DailyReward.POSITION_ITEM_INVITE_FACEBOOK);
		InviteFacebookFragment invite = waitScreen(InviteFacebookFragment.class);
		// The 12 friends come in pages of 5, so the size reaches 12 only after three pages.
		AppDriver.waitFor("all 12 friends, 5 a page", () -> invite.getListItem().size() == 12);
		invite.getView().findViewById(R.id.invite_facebook_btn_check_all).performClick();
		// Check all stops at the send limit, so the counter reads 10 of 10.
		assertEquals("10 / 10", ((TextView) invite.getView().findViewById(R.id.invite_facebook_txt_numberinvite)).getText().toString());
		assertEquals(10, invite.getAdapter().getSelected().size());
		// an 11th friend is refused (fb_limit_send_person)
		((android.widget.GridView) invite.getView().findViewById(R.id.invite_facebook_gridview)).performItemClick(null, 11, 11);
		// The refusal uses the max-invite string with 10 filled in, and the selection stays at 10.
		assertEquals(main.getString(R.string.invite_facebook_maxinvite, 10), text(message(0)));
		assertEquals(10, invite.getAdapter().getSelected().size());
		long before = coin();
		invite.getView().findViewById(R.id.invite_facebook_btn_send).performClick();
		String msg = waitMessage("the invite bonus");
		assertTrue(msg, msg.contains("Invite 10 Facebook friend(s)"));
		// Sending 10 invites pays 500 coins.
		assertEquals(before + 500, coin());
	}

	@Test
	public void aFacebookSessionOfAnotherAppForgetsTheInvitedFriends() {
		DailyRewardFragment f = openReward();
		tapRow(f, DailyReward.POSITION_ITEM_INVITE_FACEBOOK);
		InviteFacebookFragment invite = waitScreen(InviteFacebookFragment.class);
		AppDriver.waitFor("all 12 friends", () -> invite.getListItem().size() == 12);
		invite.getView().findViewById(R.id.invite_facebook_btn_check_all).performClick();
		invite.getView().findViewById(R.id.invite_facebook_btn_send).performClick();
		waitMessage("the invite bonus");
		AppDriver.settle(1000);
		message(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // back to the reward list
		// the session left is of another Facebook app: the invited names are deleted before a new login
		AccessToken.setCurrentAccessToken(new AccessToken("other", "111111111111111", "1", Arrays.asList("public_profile"),
				new java.util.Date(System.currentTimeMillis() + 3600000)));
		// Gives the app time to react to the new token before the job is opened again.
		AppDriver.settle(1000);
		tapRow(waitScreen(DailyRewardFragment.class), DailyReward.POSITION_ITEM_INVITE_FACEBOOK);
		// The wait needs the same fragment instance to be current again, the list back at 12, and
		// the token now carrying the expected application id.
		AppDriver.waitFor("all 12 friends again", () -> main.getCurrentFragment() == invite && invite.getListItem().size() == 12
				&& "987654321012345".equals(AccessToken.getCurrentAccessToken().getApplicationId()));
		// The invited names were deleted, so nobody is hidden from the grid.
		assertEquals(0, invite.getListHideFriend().size());
	}

	@Test
	public void nextFriendPagesReachTheGridOnTheMainThread() {
		tapRow(openReward(), DailyReward.POSITION_ITEM_INVITE_FACEBOOK);
		InviteFacebookFragment invite = waitScreen(InviteFacebookFragment.class);
		// the later pages come from a worker thread while the grid shows the list
		AppDriver.stepMainThread("the friend list", () -> invite.getListItem().size(), () -> invite.getListItem().size() == 12);
	}

	@Test
	public void joinGroupLogsTheJoinPaysAndOpensTheGroup() {
		DailyRewardFragment f = openReward();
		// the user is signed in to Facebook
		LoginManager.getInstance().registerCallback(null, null);
		LoginManager.getInstance().logInWithReadPermissions(main, Arrays.asList("public_profile"));
		// Waits for the login to leave a current access token.
		AppDriver.waitFor("the Facebook session", () -> AccessToken.getCurrentAccessToken() != null);
		tapRow(f, DailyReward.POSITION_ITEM_GROUP_FB);
		ListView lv = waitScreen(ListGroupFBFragment.class).getView().findViewById(R.id.lv_fan_page);
		// Two groups are listed.
		assertEquals(2, lv.getAdapter().getCount());
		long before = coin();
		tap(lv, 0);
		// Tapping a group logs the join and pays 60 at once.
		String msg = waitMessage("the join");
		assertTrue(msg, msg.contains("You received 60 coins: Join group BigCoin Community"));
		assertEquals(before + 60, coin());
		message(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(100);
		assertEquals("fb://group/200000000000001", shadowOf(main).getNextStartedActivity().getData().toString());
	}

	@Test
	public void youtubeListLeavesOutSubscribedLogsThemAndSubscribePaysOnce() throws Exception {
		// nanoTime gives a fresh account name on every run.
		String account = "viewer" + System.nanoTime() + "@gmail.com";
		DailyRewardFragment f = openReward();
		shadowOf(AccountManager.get(main)).addAccount(new Account(account, "com.google"));
		// A second Google account makes the app ask which one to use.
		shadowOf(AccountManager.get(main)).addAccount(new Account("other@gmail.com", "com.google"));
		// channel 3 was subscribed earlier on YouTube itself
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(main, Arrays.asList(YoutubeUtils.SCOPES));
		credential.setSelectedAccountName(account);
		ResourceId channel3 = new ResourceId();
		channel3.setChannelId("UCbigcoin0000000000000003");
		SubscriptionSnippet snippet = new SubscriptionSnippet();
		snippet.setResourceId(channel3);
		Subscription subscription = new Subscription();
		subscription.setSnippet(snippet);
		// The subscription to channel 3 is made through the YouTube client before the app asks for
		// channels.
		new YouTube.Builder(null, null, credential).build().subscriptions().insert("snippet", subscription).execute();

		tapRow(f, DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE);
		// two Google accounts: the user picks one in the chooser
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		// The chooser's result names the fresh account.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
		YoutubeChannelListFragment channels = waitScreen(YoutubeChannelListFragment.class);
		ListView lv = channels.getView().findViewById(R.id.lv_channel_list);
		// Channel 3 is left out, so only channels 1 and 2 remain, with channel 1 first.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("UCbigcoin0000000000000001", ((YoutubeChannelInfo) lv.getAdapter().getItem(0)).getId());
		// The app reports outside subscriptions as subscribe_not_bigcoin, and the first matching
		// log entry must name channel 3.
		AppDriver.waitFor("the log of the outside subscription", () -> {
			for (JsonElement e : AppDriver.server().sinkLog()) {
				if (e.toString().contains("subscribe_not_bigcoin") && e.toString().contains(main.getInfoUser().getId_user())) {
					return "UCbigcoin0000000000000003".equals(e.getAsJsonObject().get("channel_id").getAsString());
				}
			}
			return false;
		});
		long before = coin();
		tap(lv, 0);
		String msg = waitMessage("the subscribe bonus");
		assertTrue(msg, msg.contains("You received 50 coins: Subscribe BigCoin Official"));
		assertEquals(before + 50, coin());
		// The paid channel leaves the list, from 2 rows to 1.
		assertEquals(1, lv.getAdapter().getCount());
		// paid once: the channel is no longer offered
		AppDriver.settle(1000);
		main.onBackPressed();
		AppDriver.settle(1000);
		tapRow(waitScreen(DailyRewardFragment.class), DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE);
		// The wait needs a new fragment instance, so the list has been rebuilt rather than reused.
		AppDriver.waitFor("the list again", () -> main.getCurrentFragment() instanceof YoutubeChannelListFragment && main.getCurrentFragment() != channels);
		ListView again = main.getCurrentFragment().getView().findViewById(R.id.lv_channel_list);
		assertEquals(1, again.getAdapter().getCount());
		// Only channel 2 is still offered.
		assertEquals("UCbigcoin0000000000000002", ((YoutubeChannelInfo) again.getAdapter().getItem(0)).getId());
	}

	@Test
	public void youtubeChannelLeftOnYoutubeIsOfferedAtTheNextTap() throws Exception {
		String account = "viewer" + System.nanoTime() + "@gmail.com";
		DailyRewardFragment f = openReward();
		shadowOf(AccountManager.get(main)).addAccount(new Account(account, "com.google"));
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(main, Arrays.asList(YoutubeUtils.SCOPES));
		credential.setSelectedAccountName(account);
		YouTube youtube = new YouTube.Builder(null, null, credential).build();
		String channel2 = null;
		for (int i = 1; i <= 3; i++) { // every channel was subscribed earlier on YouTube itself
			ResourceId channel = new ResourceId();
			channel.setChannelId("UCbigcoin000000000000000" + i);
			SubscriptionSnippet snippet = new SubscriptionSnippet();
			snippet.setResourceId(channel);
			Subscription subscription = new Subscription();
			subscription.setSnippet(snippet);
			// The id of channel 2's subscription is kept so it can be deleted later.
			String id = youtube.subscriptions().insert("snippet", subscription).execute().getId();
			if (i == 2) channel2 = id;
		}
		tapRow(f, DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE);
		// With all three channels subscribed, the app shows the no-channel notice instead of a
		// list.
		assertEquals(main.getString(R.string.error_no_channel), waitMessage("the no-channel notice"));
		message(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		youtube.subscriptions().delete(channel2).execute(); // the user then leaves channel 2 there
		AppDriver.settle(1000);
		// The next tap reads the subscriptions again, so channel 2 is offered alone.
		tapRow(f, DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE);
		ListView lv = waitScreen(YoutubeChannelListFragment.class).getView().findViewById(R.id.lv_channel_list);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("UCbigcoin0000000000000002", ((YoutubeChannelInfo) lv.getAdapter().getItem(0)).getId());
	}
}
