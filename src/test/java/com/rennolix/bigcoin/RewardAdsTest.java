/*
 * Drives the Reward tab's ad and app jobs end to end under Robolectric. Each test starts
 * MainActivity through AppDriver, opens the reward list and taps a row by its DailyReward value.
 * It then taps ad or app rows by id and checks two things on the AppDriver server: the user's coin
 * balance and the tracking entries in its sink log. The app's notice is read as the newest showing
 * AlertDialog that is not a ProgressDialog. An ad is a showing dialog holding a TextView that
 * reads "Ad" and is closed through its "Close" button. openReward sets main and idUser, so every
 * test must call it before any helper that reads the screen or the coins.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.gson.JsonElement;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.EventCampaignFragment;
import com.rennolix.bigcoin.fragment.reward.ListAppViewFragment;
import com.rennolix.bigcoin.fragment.reward.ListClickAdsFragment;
import com.rennolix.bigcoin.fragment.reward.ListViewPopupAdsFragment;
import com.rennolix.bigcoin.fragment.reward.ListWatchAdsFragment;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.model.DailyReward;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Reward tab's ad and app jobs (video, click and popup ads, view apps, event campaigns) and the banner. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdsTest {
	/**
	 * The activity under test. It is replaced on every launchMain, so the helpers always read the
	 * current instance.
	 */
	private MainActivity main;
	/**
	 * Id of the user the app signed in as at the first launch. coin() and tracked() look this user
	 * up on the server.
	 */
	private String idUser;

	@Test
	public void watchingAVideoAdPaysThenTheSourceMustWait() {
		openReward();
		openWatchAds(DailyReward.POSITION_ITEM_WATCH_VIDEO);
		// The balance is read once the list is shown, so the +20 check ignores anything paid
		// during start-up.
		long before = coin();
		tapAds("1");
		closeAd(waitAd());
		AppDriver.waitFor("the watch to be paid", () -> message().startsWith("You received 20 coins"));
		assertEquals(before + 20, coin());
		// the server would also refuse now; here only the app's own waiting time stands in the way
		AppDriver.server().editUser(idUser, u -> u.getAsJsonObject("last_ads").remove("watch:1"));
		// Lets 1100 ms pass before the second tap. The server entry was removed above, so any
		// refusal now has to come from the app's own waiting time.
		AppDriver.settle(1100);
		tapAds("1");
		// The notice must name the network and contain the unit text. No ad dialog may open, and
		// the balance stays at before + 20.
		AppDriver.waitFor("the waiting message", () -> message().contains("AdColony") && message().contains("giây"));
		assertNull("no second video", adShown());
		assertEquals(before + 20, coin());
	}

	@Test
	public void afterARestartEveryVideoNetworkOfTheListShowsAndPays() {
		openReward();
		// the next start sets up the sources saved from the first one
		main = AppDriver.launchMain();
		// The relaunch keeps the same user, so coin() still reads the account the first start
		// used.
		assertEquals(idUser, main.getInfoUser().getId_user());
		main.clickReward(null);
		AppDriver.waitFor("the reward tab", () -> main.getCurrentFragment() instanceof DailyRewardFragment);
		tapReward(DailyReward.POSITION_ITEM_WATCH_VIDEO);
		// Five rows are expected after the restart; the loop below plays four of them by id.
		AppDriver.waitFor("five sources", () -> main.getCurrentFragment() instanceof ListWatchAdsFragment && rows() == 5);
		long expected = coin();
		// Each pair is a source id and the coins it pays. The first adds 25 and the other three 20
		// each, so the balance ends 85 above the start.
		String[][] sources = {{"29", "25"}, {"3", "20"}, {"2", "20"}, {"30", "20"}};
		for (String[] source : sources) {
			AppDriver.settle(1100);
			tapAds(source[0]);
			closeAd(waitAd());
			expected += Long.parseLong(source[1]);
			// Copied to an effectively final local so the lambda can capture the running total.
			long want = expected;
			AppDriver.waitFor("the video of source " + source[0] + " to be paid", () -> coin() == want);
		}
	}

	@Test
	public void theWatchAdsBarLeadsToTheVideoList() {
		openReward();
		// the user leaves and starts the app again: the bar's checker runs for the new main screen
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		AppDriver.settle(300);
		main = AppDriver.launchMain();
		View bar = main.findViewById(R.id.main_notify_watchads_layout);
		// The bar is looked up on the new activity, and the wait polls its visibility until the
		// checker shows it.
		AppDriver.waitFor("the watch-ads bar", () -> bar.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.main_notify_watchads_btn_run).performClick();
		AppDriver.waitFor("the video list", () -> main.getCurrentFragment() instanceof ListWatchAdsFragment && rows() > 0);
		// Pressing run must switch the current tab index to the reward tab and hide the bar again.
		assertEquals(MainActivity.INDEX_REWARD, MainActivity.INDEX_CURRENT);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void clickingAPartnerAdIsTrackedAndPaid() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_CLICK_ADS);
		AppDriver.waitFor("the click-ads list", () -> main.getCurrentFragment() instanceof ListClickAdsFragment && rows() == 2);
		long before = coin();
		tapAds("10");
		Dialog ad = waitAd();
		// The opening is tracked on the server under type click_ads before any coin is given; the
		// payment follows only the tap on the ad.
		AppDriver.waitFor("the opening to be tracked", () -> tracked("click_ads", "10"));
		assertEquals("opening alone pays nothing", before, coin());
		tapAd(ad);
		AppDriver.waitFor("the click to be paid", () -> message().startsWith("You received 10 coins"));
		assertEquals(before + 10, coin());
	}

	@Test
	public void aPartnerAdClosedWithoutAClickPaysNothing() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_CLICK_ADS);
		AppDriver.waitFor("the click-ads list", () -> main.getCurrentFragment() instanceof ListClickAdsFragment && rows() == 2);
		long before = coin();
		tapAds("11");
		closeAd(waitAd());
		// Closing without a click shows the needclick notice. The extra 500 ms lets any late
		// payment land before the balance check.
		AppDriver.waitFor("the notice", () -> message().equals(main.getString(R.string.getcoin_ads_needclick)));
		AppDriver.settle(500);
		assertEquals(before, coin());
	}

	@Test
	public void viewingAPopupAdPaysAndItsClickIsTracked() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_VIEW_POPUP);
		AppDriver.waitFor("the popup-ads list", () -> main.getCurrentFragment() instanceof ListViewPopupAdsFragment && rows() == 2);
		long before = coin();
		tapAds("8");
		Dialog ad = waitAd();
		// For popup ads the order is reversed: showing pays 5 coins, and the later tap only adds a
		// tracking entry of type view_popup.
		AppDriver.waitFor("the view to be paid", () -> message().startsWith("You received 5 coins"));
		assertEquals(before + 5, coin());
		tapAd(ad);
		AppDriver.waitFor("the click to be tracked", () -> tracked("view_popup", "8"));
		assertEquals(before + 5, coin());
	}

	@Test
	public void adListsFillTheirRowsOnTheMainThread() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_CLICK_ADS);
		AppDriver.waitFor("the click-ads screen", () -> main.getCurrentFragment() instanceof ListClickAdsFragment);
		// Each list is checked through AppDriver.stepMainThread with rows() as the watched value,
		// returning to the reward list between screens.
		AppDriver.stepMainThread("the click-ads rows", this::rows, () -> rows() == 2);
		backToReward();
		tapReward(DailyReward.POSITION_ITEM_VIEW_POPUP);
		AppDriver.waitFor("the popup-ads screen", () -> main.getCurrentFragment() instanceof ListViewPopupAdsFragment);
		AppDriver.stepMainThread("the popup-ads rows", this::rows, () -> rows() == 2);
		backToReward();
		tapReward(DailyReward.POSITION_ITEM_WATCH_VIDEO);
		AppDriver.waitFor("the video-ads screen", () -> main.getCurrentFragment() instanceof ListWatchAdsFragment);
		AppDriver.stepMainThread("the video-ads rows", this::rows, () -> rows() > 0);
	}

	@Test
	public void viewingAnAppPaysOnceOnReturn() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_VIEW_APP);
		AppDriver.waitFor("the app list", () -> main.getCurrentFragment() instanceof ListAppViewFragment && rows() == 2);
		ListView list = list(R.id.lv_app_view);
		tap(list, 0);
		// Tapping the first app row starts an activity whose data must be the store link of that
		// app.
		AppDriver.waitFor("the store to open", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.example.musicplayer", store.getDataString());
		long before = coin();
		// comeBack runs the return-to-app lifecycle, and that return is what makes the app pay the
		// view.
		comeBack();
		AppDriver.waitFor("the view to be paid", () -> message().startsWith("You received 20 coins"));
		assertEquals(before + 20, coin());
		// The paid app drops out of the list, from 2 rows to 1.
		AppDriver.waitFor("the paid app to leave the list", () -> rows() == 1);
		// A second return must pay nothing more.
		comeBack();
		AppDriver.settle(1500);
		assertEquals("paid once", before + 20, coin());
	}

	@Test
	public void anEventShowsItsQuestionAndTheServersAnswer() {
		openReward();
		tapReward(DailyReward.POSITION_ITEM_EVENT_CAMPAIGN);
		AppDriver.waitFor("the event", () -> main.getCurrentFragment() instanceof EventCampaignFragment);
		View v = main.getCurrentFragment().getView();
		assertEquals("Guess the year", text(v, R.id.event_campaign_detail_txt_name));
		assertTrue(text(v, R.id.event_campaign_detail_txt_coin).startsWith("+1"));
		assertTrue(text(v, R.id.event_campaign_detail_txt_desc).contains("In which year"));
		EditText answer = (EditText) v.findViewById(R.id.event_campaign_detail_txt_answer);
		// Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags on the field
		// don't break the number check.
		assertEquals(InputType.TYPE_CLASS_NUMBER, answer.getInputType() & InputType.TYPE_MASK_CLASS);
		long before = coin();
		answer.setText("1999");
		v.findViewById(R.id.event_campaign_detail_btn_send).performClick();
		AppDriver.waitFor("the refusal", () -> message().equals("Wrong answer. Try again!"));
		answer.setText("2019");
		v.findViewById(R.id.event_campaign_detail_btn_send).performClick();
		AppDriver.waitFor("the prize", () -> message().startsWith("You received 1000 coins"));
		assertEquals(before + 1000, coin());
		AppDriver.settle(300);
		// A third send with the right answer still in the field must be refused without paying.
		v.findViewById(R.id.event_campaign_detail_btn_send).performClick();
		AppDriver.waitFor("the second answer refused", () -> message().equals("You already answered Guess the year."));
		assertEquals(before + 1000, coin());
	}

	@Test
	public void theBannerShowsAndTheTabsAdCallsBlockNothing() {
		openReward();
		View banner = main.findViewById(R.id.ads_app_banner);
		AppDriver.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		// The banner counts as shown once it holds a TextView that reads "Ad".
		assertNotNull(find(banner, TextView.class, "Ad"));
		// the reward tab asked AdsFullScreen for its ad: whether it showed or not, the tab still works
		Dialog ad = adShown();
		if (ad != null) closeAd(ad);
		tapReward(DailyReward.POSITION_ITEM_CLICK_ADS);
		AppDriver.waitFor("the click-ads list", () -> main.getCurrentFragment() instanceof ListClickAdsFragment && rows() == 2);
	}

	// ---- navigation

	private void openReward() {
		// Launches MainActivity and records the id of the signed-in user.
		main = AppDriver.launchMain();
		idUser = main.getInfoUser().getId_user();
		// the popup and click ads load 2.5 s after the start
		AppDriver.settle(3000);
		main.clickReward(null);
		AppDriver.waitFor("the reward tab", () -> main.getCurrentFragment() instanceof DailyRewardFragment);
	}

	private void backToReward() {
		// The settles on both sides of onBackPressed give the fragment switch time, so the reward
		// list is current before the next tapReward.
		AppDriver.settle(1000);
		main.onBackPressed();
		AppDriver.waitFor("the reward tab", () -> main.getCurrentFragment() instanceof DailyRewardFragment);
		AppDriver.settle(1000);
	}

	private void openWatchAds(int value) {
		tapReward(value);
		AppDriver.waitFor("the video list", () -> main.getCurrentFragment() instanceof ListWatchAdsFragment && rows() > 0);
	}

	private void tapReward(int value) {
		ListView list = list(R.id.list_daily_reward);
		// Rows are matched by DailyReward value, not by position in the list.
		List<DailyReward> rows = ((com.rennolix.bigcoin.adapter.DailyRewardAdapter) list.getAdapter()).getListDailyReward();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getValue() == value) {
				tap(list, i);
				return;
			}
		}
		// A missing row fails the test at once instead of tapping the wrong job.
		throw new AssertionError("no reward row " + value);
	}

	private void tapAds(String id) {
		ListView list = list(R.id.list_ads_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Ad rows are matched by the String id of their AdsInfoItem.
			if (((AdsInfoItem) list.getAdapter().getItem(i)).getId().equals(id)) {
				tap(list, i);
				return;
			}
		}
		throw new AssertionError("no ads row " + id);
	}

	private void comeBack() {
		// Pause, stop, a 200 ms settle, then restart, start and resume: the full path of leaving
		// the app and coming back.
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		AppDriver.settle(200);
		in.callActivityOnRestart(main);
		in.callActivityOnStart(main);
		in.callActivityOnResume(main);
	}

	private ListView list(int id) {
		// Looks inside the current fragment's view, so it must run only after that fragment has
		// its view.
		return (ListView) main.getCurrentFragment().getView().findViewById(id);
	}

	private int rows() {
		View v = main.getCurrentFragment().getView();
		// Returns 0 while the fragment has no view yet, so waitFor conditions can poll it without
		// throwing during a screen change.
		if (v == null) return 0;
		// Ad screens hold list_ads_listview and the app screen holds lv_app_view; whichever exists
		// is counted.
		ListView list = (ListView) (v.findViewById(R.id.list_ads_listview) != null ? v.findViewById(R.id.list_ads_listview)
				: v.findViewById(R.id.lv_app_view));
		ListAdapter adapter = list == null ? null : list.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs a row view, so a new one is built from the adapter with no view
		// to recycle.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	// ---- what the screen and the server show

	private long coin() {
		// Coins are read from the server's user record, not from the screen.
		return AppDriver.server().user(idUser).get("coin").getAsLong();
	}

	private boolean tracked(String type, String idAds) {
		for (JsonElement e : AppDriver.server().sinkLog()) {
			com.google.gson.JsonObject o = e.getAsJsonObject();
			// An entry matches when it is a tracking_ads call of the given type and ad id. An
			// entry without id_user counts as this user's.
			if (o.get("endpoint").getAsString().equals("tracking_ads") && o.has("type") && o.get("type").getAsString().equals(type)
					&& o.get("id_ads").getAsString().equals(idAds) && idUser.equals(o.has("id_user") ? o.get("id_user").getAsString() : idUser)) {
				return true;
			}
		}
		return false;
	}

	/** The message of the app's latest notice (DialogHDV) on screen, or "". */
	private static String message() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from newest to oldest so the latest notice wins. ProgressDialog extends
		// AlertDialog, so it is excluded by name.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				CharSequence m = shadowOf((AlertDialog) d).getMessage();
				return m == null ? "" : m.toString();
			}
		}
		return "";
	}

	/** The ad a stand-in shows: a dialog with the text "Ad". */
	private static Dialog adShown() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			// Only showing dialogs that have a window count, and the text search covers their
			// whole decor view.
			if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), TextView.class, "Ad") != null) return d;
		}
		return null;
	}

	private static Dialog waitAd() {
		AppDriver.waitFor("the ad", () -> adShown() != null);
		// adShown is asked again after the wait, so the dialog returned is the one showing now.
		return adShown();
	}

	private static void tapAd(Dialog ad) {
		find(ad.getWindow().getDecorView(), TextView.class, "Ad").performClick();
		// Each tap or close is followed by a 100 ms settle so the dialog's click handling has run.
		AppDriver.settle(100);
	}

	private static void closeAd(Dialog ad) {
		find(ad.getWindow().getDecorView(), Button.class, "Close").performClick();
		AppDriver.settle(100);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View find(View v, Class<? extends TextView> type, String text) {
		// Depth-first search that returns the first match in child order. contentEquals compares
		// the String with any CharSequence the view holds.
		if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
