/*
 * Tests the earning screens end to end: campaign lists and their badges, the campaign detail
 * buttons, the daily bonus, the verification question, the error report with an image, video
 * watching, and two failure cases. Each test launches a new user through AppDriver and opens
 * screens with getCoinTab and openCampaign. It then taps views and waits for dialog text, the top
 * coin label or the server's user record. A new user holds 100 coins on the server, and every
 * expected balance below is built on that.
 */
package com.rennolix.bigcoin;

import static com.rennolix.bigcoin.AppDriver.server;
import static com.rennolix.bigcoin.AppDriver.settle;
import static com.rennolix.bigcoin.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinAskFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.fragment.getcoin.SendErrorFragment;
import com.rennolix.bigcoin.fragment.getcoin.VideoYoutubeDetailFragment;
import com.rennolix.bigcoin.fragment.getcoin.WebYTFragment;
import com.rennolix.bigcoin.fragment.more.WebViewFragment;
import com.rennolix.bigcoin.fragment.reward.ListVideoYoutubeFragment;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;

import net.alhazmy13.mediapicker.Image.ImageActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GetCoinTest {

	@Test
	public void campaignListsShowBadgesRefreshAndReportBlacklistedApps() throws Exception {
		installApp("com.example.shopnow"); // on the phone before the first run: blacklisted
		MainActivity main = AppDriver.launchMain();
		GetCoinTabFragment tab = getCoinTab(main);
		// 4 install campaigns - blacklisted Shop Now + 2 YouTube videos; 2 daily; 1 share
		waitFor("the install page", () -> installCount(tab) == 5);
		assertEquals("5", text(main, R.id.getcoin_tab_txt_notify_new_app));
		assertEquals("2", text(main, R.id.getcoin_tab_txt_notify_daily_app));
		assertEquals("1", text(main, R.id.getcoin_tab_txt_notify_share_app));
		// The report is matched in the server's sink log by the package name as a JSON field.
		waitFor("the blacklist report", () -> server().sinkLog().toString().contains("\"appid\":\"com.example.shopnow\""));

		String id = main.getInfoUser().getId_user();
		// Marking campaign 1002 as claimed on the server makes the refreshed list one row shorter,
		// 5 - 1 = 4, and the badge must follow.
		server().editUser(id, u -> u.getAsJsonObject("claims").addProperty("campaign:1002", 1));
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // the pull gesture's end
		// The listener field is private to SwipeRefreshLayout, so reflection reads it and
		// onRefresh is called directly.
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getFragmentGetCoinInstall().getView()
				.findViewById(R.id.getcoin_swiperefreshlayout))).onRefresh();
		waitFor("the refreshed list", () -> installCount(tab) == 4 && "4".equals(text(main, R.id.getcoin_tab_txt_notify_new_app)));
	}

	@Test
	public void detailButtonsInstallCopyOpenAndRewardOnce() throws Exception {
		MainActivity main = AppDriver.launchMain();
		// The app is installed only after the launch, so Shop Now is not dropped as blacklisted
		// and row 0 is still its campaign. The open-app button below needs the package to be
		// launchable.
		installApp("com.example.shopnow");
		GetCoinDetailFragment detail = openCampaign(main, 0);
		settle(700);
		// Robolectric's WebView only records the URL; the detail page must be requested for
		// campaign 1001.
		String url = shadowOf((WebView) detail.getView().findViewById(R.id.getcoin_item_detail_webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("detail_campaign.php") && url.contains("id_campaign=1001"));

		click(detail, R.id.getcoin_item_detail_btn_installapp);
		// The install button must open the store link for the package, and isAppClickInstall must
		// then report the click.
		assertEquals("market://details?id=com.example.shopnow", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(AppPackageManager.isAppClickInstall(main, "com.example.shopnow"));

		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_copykey);
		waitFor("the copy dialog", () -> dialog().startsWith("Sao chép thành công"));
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("shop now", clip.getPrimaryClip().getItemAt(0).getText().toString());

		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_openapp);
		// The launch goes to the activity registered by installApp, and the server must then have
		// logged a click for campaign 1001.
		waitFor("the app to be launched", () -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && next.getComponent() != null && "com.example.shopnow".equals(next.getComponent().getPackageName());
		});
		String id = main.getInfoUser().getId_user();
		assertTrue(server().user(id).getAsJsonObject("clicks").has("1001"));

		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		// 100 + 300 = 400 must reach the top bar. The second claim is refused, and the server's
		// balance stays at 400.
		waitFor("the reward", () -> dialog().equals("You received 300 coins for installing Shop Now."));
		waitFor("the coins reload", () -> "400".equals(text(main, R.id.main_layout_top_txt_coin)));
		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		waitFor("the refusal", () -> dialog().equals("You already received the bonus for Shop Now."));
		assertEquals(400, server().user(id).get("coin").getAsInt());
	}

	@Test
	public void dailyOpenBonusIsPaidOncePerDay() {
		MainActivity main = AppDriver.launchMain();
		GetCoinTabFragment tab = getCoinTab(main);
		// The daily page's 2 rows are loaded before its tab is opened.
		waitFor("the daily page", () -> tab.getFragmentGetCoinOpen().getAdapter().getCount() == 2);
		main.findViewById(R.id.getcoin_tab_open_daily).performClick();
		settle(1000);
		list(tab.getFragmentGetCoinOpen()).performItemClick(null, 0, 0);
		waitFor("the detail", () -> main.getCurrentFragment() instanceof GetCoinDetailFragment);
		GetCoinDetailFragment detail = (GetCoinDetailFragment) main.getCurrentFragment();
		settle(1000);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		// The expected balance is 100 + 20 = 120. Asking again on the same day gets the refusal
		// and no second payment.
		waitFor("the bonus", () -> dialog().equals("You received 20 coins for opening Shop Now (daily) today."));
		waitFor("the coins reload", () -> "120".equals(text(main, R.id.main_layout_top_txt_coin)));
		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		waitFor("the refusal", () -> dialog().startsWith("You already received today's bonus for Shop Now (daily)."));
		assertEquals(120, server().user(main.getInfoUser().getId_user()).get("coin").getAsInt());
	}

	@Test
	public void verificationQuestionPaysOnlyTheRightAnswer() {
		MainActivity main = AppDriver.launchMain();
		GetCoinDetailFragment detail = openCampaign(main, 2); // Word Quiz asks a question
		settle(1000);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		waitFor("the question", () -> main.getCurrentFragment() instanceof GetCoinAskFragment);
		GetCoinAskFragment ask = (GetCoinAskFragment) main.getCurrentFragment();
		RadioGroup options = (RadioGroup) ask.getView().findViewById(R.id.getcoin_ask_txt_answer_radiogroup);
		assertEquals(3, options.getChildCount());
		assertEquals(View.GONE, ask.getView().findViewById(R.id.getcoin_ask_txt_answer).getVisibility());

		// The radio buttons' ids equal their indexes, which is why check(0) and findViewById(1)
		// pick the first and second options.
		options.check(0); // Red
		click(ask, R.id.getcoin_ask_btn_send);
		waitFor("the wrong answer", () -> dialog().startsWith("Wrong answer."));
		String id = main.getInfoUser().getId_user();
		// A wrong answer pays nothing and leaves the starting 100; the right one gives 100 + 500 =
		// 600.
		assertEquals(100, server().user(id).get("coin").getAsInt());

		options.check(1);
		assertEquals("Green", ((RadioButton) options.findViewById(1)).getText().toString());
		click(ask, R.id.getcoin_ask_btn_send);
		waitFor("the bonus", () -> dialog().equals("You received 500 coins for installing Word Quiz."));
		assertEquals(600, server().user(id).get("coin").getAsInt());
		waitFor("the coins reload", () -> "600".equals(text(main, R.id.main_layout_top_txt_coin)));
	}

	@Test
	public void errorReportUploadsTextAndPickedImage() throws Exception {
		// The image is written to the public Pictures folder before the launch so the picker has a
		// file to list. At 8x8 it only needs to be a valid PNG.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		File image = new File(pictures, "screen.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
		MainActivity main = AppDriver.launchMain();
		GetCoinDetailFragment detail = openCampaign(main, 1);
		settle(1000);
		click(detail, R.id.getcoin_item_detail_btn_error);
		waitFor("the report form", () -> main.getCurrentFragment() instanceof SendErrorFragment);
		SendErrorFragment form = (SendErrorFragment) main.getCurrentFragment();

		click(form, R.id.send_error_btn_add_image);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// The picker's intent is replayed into a real ImageActivity. Its list is reached through
		// the child path shown, and tapping row 0 picks the image.
		Activity picker = Robolectric.buildActivity(ImageActivity.class, pick).setup().get();
		((ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1))
				.performItemClick(null, 0, 0);
		// The picker's result intent is delivered to the main activity as if the picker had
		// finished.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(View.VISIBLE, form.getView().findViewById(R.id.send_error_img_image_1).getVisibility());

		((EditText) form.getView().findViewById(R.id.send_error_txt_edit)).setText("No coins after install");
		click(form, R.id.send_error_btn_send);
		waitFor("the server's answer", () -> dialog().startsWith("Thank you! Your report was received"));
		JsonObject report = server().feedbacks().get(0).getAsJsonObject();
		// Row 1 is campaign 1002, and the upload's recorded size must equal the length of the file
		// written above.
		assertEquals("1002", report.get("id_campaign").getAsString());
		assertEquals("No coins after install", report.get("message").getAsString());
		JsonObject file = report.getAsJsonArray("files").get(0).getAsJsonObject();
		assertEquals("upload_file_1", file.get("field").getAsString());
		assertEquals(image.length(), file.get("size").getAsLong());

		settle(1000);
		click(form, R.id.send_error_btn_view);
		waitFor("the replies page", () -> main.getCurrentFragment() instanceof WebViewFragment);
	}

	@Test
	public void watchingYoutubeVideoPaysOnceTimeIsReached() {
		MainActivity main = AppDriver.launchMain();
		GetCoinTabFragment tab = getCoinTab(main);
		ListView ways = (ListView) tab.getFragmentGetCoinMore().getView().findViewById(R.id.list_daily_reward);
		waitFor("the YouTube row with the server's 2 videos", () -> { // hidden while its count is 0
			View row = ways.getChildAt(ways.getCount() - 1);
			return row != null && row.getVisibility() == View.VISIBLE
					&& "2".equals(((TextView) row.findViewById(R.id.txt_notify)).getText().toString());
		});
		ways.performItemClick(null, ways.getCount() - 1, 0); // view YouTube videos
		waitFor("the video list", () -> main.getCurrentFragment() instanceof ListVideoYoutubeFragment && main.getCurrentFragment().getView() != null
				&& list(main.getCurrentFragment()).getCount() == 2);
		settle(1000);
		list(main.getCurrentFragment()).performItemClick(null, 0, 0);
		waitFor("the video detail", () -> main.getCurrentFragment() instanceof VideoYoutubeDetailFragment);
		VideoYoutubeDetailFragment detail = (VideoYoutubeDetailFragment) main.getCurrentFragment();

		settle(1000);
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		waitFor("the not-watched notice", () -> dialog().equals("Bạn chưa xem video"));
		settle(1100);
		click(detail, R.id.getcoin_item_detail_btn_view_video_youtube);
		waitFor("the player", () -> main.getCurrentFragment() instanceof WebYTFragment);
		WebView player = (WebView) main.getCurrentFragment().getView().findViewById(R.id.webview_webview);
		String url = shadowOf(player).getLastLoadedUrl();
		assertTrue(url, url.contains("v=vid0000051"));
		// The page-finished callback is invoked by hand because Robolectric's WebView loads
		// nothing. The wait then needs the video's watched count in BigcoinApplication to reach 6.
		shadowOf(player).getWebViewClient().onPageFinished(player, url);
		waitFor("the watch time", () -> ((BigcoinApplication) main.getApplication()).getMapViewVideo().getOrDefault("vid0000051", 0) >= 6);

		main.onBackPressed();
		waitFor("the video detail again", () -> main.getCurrentFragment() == detail);
		settle(1100);
		// Back on the same detail fragment, the claim pays 30, giving 100 + 30 = 130, and the
		// server stores the claim as "video:51".
		click(detail, R.id.getcoin_item_detail_btn_getreward);
		waitFor("the bonus", () -> dialog().startsWith("You received 30 coins"));
		String id = main.getInfoUser().getId_user();
		assertTrue(server().user(id).getAsJsonObject("claims").has("video:51"));
		waitFor("the coins reload", () -> "130".equals(text(main, R.id.main_layout_top_txt_coin)));
	}

	@Test
	public void copyKeywordIsRefusedWhileItsLogCannotBeSent() {
		MainActivity main = AppDriver.launchMain();
		GetCoinDetailFragment detail = openCampaign(main, 0);
		settle(1100);
		Constant.URL_LOG_COPY_KEYWORD = "http://127.0.0.1:1/api/log_copy_keyword.php"; // nothing listens there
		try {
			click(detail, R.id.getcoin_item_detail_btn_copykey);
			// The copy must fail while the log request cannot be sent, and nothing may reach the
			// clipboard.
			waitFor("the copy error", () -> dialog().startsWith("Lỗi sao chép"));
			assertFalse(((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
		} finally {
			// The reset runs even when an assertion fails, so later tests in this JVM start from
			// the server's domain again.
			Constant.resetDomain(server().url());
		}
	}

	@Test
	public void closingTheAppWhileAPlayerTickIsQueuedDoesNotCrash() throws Exception {
		MainActivity main = AppDriver.launchMain();
		GetCoinTabFragment tab = getCoinTab(main);
		// There are 6 rows here because no blacklisted app is installed, so both videos follow the
		// 4 install campaigns.
		waitFor("the install page", () -> installCount(tab) == 6);
		settle(1000);
		list(tab.getFragmentGetCoinInstall()).performItemClick(null, 4, 4); // the first video row
		waitFor("the video detail", () -> main.getCurrentFragment() instanceof VideoYoutubeDetailFragment
				&& main.getCurrentFragment().getView() != null);
		settle(1000);
		click(main.getCurrentFragment(), R.id.getcoin_item_detail_btn_view_video_youtube);
		waitFor("the player", () -> main.getCurrentFragment() instanceof WebYTFragment);
		WebView player = (WebView) main.getCurrentFragment().getView().findViewById(R.id.webview_webview);
		shadowOf(player).getWebViewClient().onPageFinished(player, shadowOf(player).getLastLoadedUrl());
		Map<String, Integer> watched = ((BigcoinApplication) main.getApplication()).getMapViewVideo();
		// Waits until the player has counted one second for some video.
		waitFor("the first counted second", () -> watched.values().contains(1));
		Thread.sleep(1100); // the player's thread posts its next tick, which waits for the main thread
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// The activity is paused, stopped and destroyed through Instrumentation, and the test
		// passes if no exception is raised while the queued tick runs.
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		in.callActivityOnDestroy(main);
		settle(1500); // the queued tick runs after the screen has gone
	}

	// ---- helpers

	/** The Get-coin tab once its pages are built, with the campaigns loaded by a tap on the tab. */
	private static GetCoinTabFragment getCoinTab(MainActivity main) {
		// The cast requires the main screen to be showing this tab.
		GetCoinTabFragment tab = (GetCoinTabFragment) main.getCurrentFragment();
		// A view on the More page shows that the pages exist. clickGetCoin then loads the
		// campaigns, which the caller waits for.
		waitFor("the tab's pages", () -> tab.getFragmentGetCoinMore() != null && tab.getFragmentGetCoinMore().getView() != null);
		main.clickGetCoin(null);
		return tab;
	}

	private static int installCount(GetCoinTabFragment tab) {
		// Gives -1 while the install page does not exist, so a wait for a count cannot pass before
		// the page is built.
		return tab.getFragmentGetCoinInstall() == null ? -1 : tab.getFragmentGetCoinInstall().getAdapter().getCount();
	}

	/** Opens the install page's row (0 Shop Now, 1 News Reader, 2 Word Quiz, 3 Lucky Farm). */
	private static GetCoinDetailFragment openCampaign(MainActivity main, int row) {
		GetCoinTabFragment tab = getCoinTab(main);
		// A count of 6 holds only when no blacklisted app was installed before the launch.
		waitFor("the install page", () -> installCount(tab) == 6);
		settle(1000);
		list(tab.getFragmentGetCoinInstall()).performItemClick(null, row, row);
		waitFor("the detail", () -> main.getCurrentFragment() instanceof GetCoinDetailFragment
				&& main.getCurrentFragment().getView() != null);
		return (GetCoinDetailFragment) main.getCurrentFragment();
	}

	private static void installApp(String pkg) throws Exception {
		// Registers a MAIN/LAUNCHER activity for the package in Robolectric's package manager, so
		// the app finds the package installed and can start it.
		ComponentName c = new ComponentName(pkg, pkg + ".MainActivity");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(c);
		pm.addIntentFilterForActivity(c, f);
	}

	private static void click(Fragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives "" when no dialog exists or the latest is closed, so waits on equals or startsWith
		// keep polling instead of throwing.
		return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static ListView list(Fragment fragment) {
		// The install, daily and video lists all use the getcoin_listview id, so this works for
		// each of them.
		return (ListView) fragment.getView().findViewById(R.id.getcoin_listview);
	}
}
