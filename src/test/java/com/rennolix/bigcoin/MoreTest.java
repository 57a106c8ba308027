/*
 * Drives the More tab of the running app through Robolectric against the fake server that
 * AppDriver exposes, and checks each row's behaviour end to end in both the app and the server's
 * records. The @Before step launches MainActivity, dismisses the one-time server popup, drains
 * queued activity starts and opens MoreFragment, which every test then uses through the shared
 * fields main and more. Rows are looked up by their MoreFeature value rather than by position,
 * because rows vanish as features are used. Dialogs are answered through the latest AlertDialog.
 * Many steps call settle before a click because several screens ignore taps that come too soon
 * after a screen change.
 */
package com.rennolix.bigcoin;

import static com.rennolix.bigcoin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.bigcoin.bc11042019.R;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.*;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.*;
import com.rennolix.bigcoin.global.*;
import com.rennolix.bigcoin.model.*;
import com.rennolix.bigcoin.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.Scanner;

/** Issue 12: the More tab */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Both fields are set afresh by openTheMoreTab before each test; more owns the list_more
	 * ListView that holds the header and the feature rows.
	 */
	private MainActivity main;
	private MoreFragment more;

	@Before
	public void openTheMoreTab() {
		main = launchMain();
		waitFor("the server's popup", () -> dialogMessage().startsWith("Earn coins")); // InfoAll popup_alert, shown once per install
		ok();
		while (shadowOf(main).getNextStartedActivity() != null) ;
		main.clickMore(null);
		// The switch to the More screen is not assumed to be immediate; the wait returns once
		// MoreFragment is current and resumed.
		more = waitForScreen(MoreFragment.class);
	}

	@Test
	public void headerShowsTheUserAndFacebookLoginFillsIt() {
		View header = header();
		JsonObject user = user();
		// Expected values come from the server's record of this user, with the coin passed through
		// TextNumberUtil.convert just as the header formats it.
		assertEquals(user.get("code_invite").getAsString(), text(header, R.id.tv_my_invite_code));
		assertEquals(TextNumberUtil.convert(user.get("coin").getAsString()), text(header, R.id.tv_current_coin));

		header.findViewById(R.id.splash_btn_login_facebook).performClick();
		// The info layout turning visible is the signal that the fake Facebook login finished and
		// the header was refilled.
		waitFor("the Facebook login", () -> header.findViewById(R.id.more_head_infor_layout).getVisibility() == View.VISIBLE);
		assertEquals("Nguyen Van An", text(header, R.id.tv_user_name));
		// The record is read again after login to prove the server merged the Facebook data into
		// the same account instead of creating a new one.
		JsonObject before = user;
		user = user();
		for (String same : new String[] {"id_user", "coin", "code_invite"}) { // the same account, now with Facebook
			assertEquals(same, before.get(same).getAsString(), user.get(same).getAsString());
		}
		assertEquals("Nguyen Van An", user.get("name_fb").getAsString());
		assertEquals("12", user.getAsJsonObject("info").get("number_friend").getAsString());
	}

	@Test
	public void shareDialogHandsOnTheInviteLinkOrCode() {
		String code = main.getInfoUser().getCode_invite();
		// Every share channel must carry exactly this string: the fixed share URL with the user's
		// invite code as its code query parameter.
		String link = Constant.URL_SHARE_CODE_INVITE + "?code=" + code;
		shareMethod(0);
		waitFor("the Facebook share", () -> ShareDialog.lastShared() != null
				&& ShareDialog.lastShared().getContentUrl().toString().equals(link));
		shareMethod(1);
		// The email channel starts a chooser, so the real email intent is the EXTRA_INTENT carried
		// inside the started one.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
		shareMethod(2);
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("sms_body").endsWith(link));
		// With -1 the share dialog stays open, so its copy button can be pressed directly.
		shareMethod(-1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_copy_code).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds only the bare code, not the link.
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void friendsInviteCodeIsCreditedOnceAndOwnOrUnknownCodesAreRefused() {
		// Both balances are read first so credits can be checked as differences; server user
		// 1000002 is expected to gain 1000 when HA2019 is accepted.
		long coin = user().get("coin").getAsLong();
		long ownerCoin = server().user("1000002").get("coin").getAsLong();
		invitePrompt();
		answerPrompt("NOSUCH");
		waitFor("the refusal", () -> dialogMessage().contains("does not exist"));
		ok(); // code 1: asks again
		// The prompt's text field reappearing shows the dialog was reopened after the refusal.
		waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text_input_txt_text) != null);
		answerPrompt(main.getInfoUser().getCode_invite());
		waitFor("the refusal", () -> dialogMessage().contains("own invite code"));

		// Row value 1 opens the invite prompt; after a successful credit that row must disappear,
		// which row(1) < 0 checks.
		tapRow(1);
		answerPrompt("HA2019");
		waitFor("the credit", () -> main.getInfoUser().getIs_send_invite() == 1 && row(1) < 0);
		// The entering user gains 500 and the code's owner 1000: from a balance of 300, the user
		// ends at 800 both in the app and on the server.
		assertTrue(dialogMessage().contains("500"));
		assertEquals(coin + 500, main.getInfoUser().getCoin());
		assertEquals(coin + 500, user().get("coin").getAsLong());
		assertEquals(ownerCoin + 1000, server().user("1000002").get("coin").getAsLong());

		// With row 1 gone, a second entry is forced through the new-user prompt; the server must
		// refuse it and leave the balance at coin + 500.
		invitePrompt();
		answerPrompt("KHOA01");
		waitFor("the refusal", () -> dialogMessage().contains("already entered"));
		assertEquals(coin + 500, user().get("coin").getAsLong());
	}

	@Test
	public void topRankPagesListTheUsersByTotalCoins() {
		tapRow(2);
		TopRankUserFragment rank = waitForScreen(TopRankUserFragment.class);
		// Clicking the month tab makes the pager build its pages, and the wait needs all three
		// filled because their adapters load asynchronously.
		rank.getView().findViewById(R.id.toprank_tab_month).performClick();
		ViewGroup pager = (ViewGroup) rank.getView().findViewById(R.id.toprank_viewpager);
		waitFor("the three rankings", () -> pager.getChildCount() == 3 && ranking(pager, 0).size() > 0
				&& ranking(pager, 1).size() > 0 && ranking(pager, 2).size() > 0);
		List<TopRankUserItem> all = ranking(pager, 0);
		assertEquals("Tran Minh Khoa", all.get(0).getName_fb());
		// Neighbours are compared as parsed longs, so the descending order is numeric; as strings,
		// 900 would wrongly sort above 1200.
		for (int j = 1; j < all.size(); j++) {
			assertTrue(Long.parseLong(all.get(j - 1).getTotal_coin()) >= Long.parseLong(all.get(j).getTotal_coin()));
		}
	}

	@Test
	public void resultsRowOpensTheSignedResultsPage() throws Exception {
		tapRow(3);
		String url = shadowOf(webView(waitForScreen(WebViewFragment.class))).getLastLoadedUrl();
		// The web view's last loaded URL must be the results page carrying an api_key query
		// parameter.
		assertTrue(url, url.startsWith(Constant.URL_RESULT_BITCOIN + "?"));
		assertTrue(url, url.contains("api_key="));
		// The page is then fetched from the fake server; the \A delimiter makes next return the
		// whole body, which must show the app's current coin count in bold.
		try (Scanner page = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("Coins: <b>" + main.getInfoUser().getCoin() + "</b>"));
		}
	}

	@Test
	public void smsVerificationValidatesTheAccount() throws Exception {
		tapRow(4);
		// With a low balance the first tap only shows a notice naming the 1000-coin minimum,
		// formatted by TextNumberUtil.
		waitFor("the minimum coin notice", () -> dialogMessage().contains(TextNumberUtil.convert("1000")));
		ok();
		// giveCoins sets the balance to 2000 and reloads the user, so the second tap passes the
		// minimum check.
		giveCoins(2000);
		tapRow(4);
		View policy = waitForScreen(ActiveAccountPolicyFragment.class).getView();
		settle(1000);
		policy.findViewById(R.id.bt_request_active_code).performClick();
		View request = waitForScreen(ActiveAccountRequestFragment.class).getView();
		// The number is 09 followed by the first eight digits of nanoTime, ten digits in all, so
		// repeated runs rarely reuse a number.
		String phone = "09" + String.valueOf(System.nanoTime()).substring(0, 8);
		((EditText) request.findViewById(R.id.edt_input_phone_number)).setText(phone);
		settle(1000);
		request.findViewById(R.id.bt_send_phone_number).performClick();
		waitFor("the code sent notice", () -> dialogMessage().contains("was sent"));
		ok();
		View enter = waitForScreen(ActiveAccountFragment.class).getView();
		((EditText) enter.findViewById(R.id.edt_active_code)).setText("000");
		enter.findViewById(R.id.bt_send_code).performClick();
		waitFor("the wrong code refusal", () -> dialogMessage().contains("Wrong verification code"));
		ok();
		((EditText) enter.findViewById(R.id.edt_active_code)).setText(server().lastSmsCode(phone));
		enter.findViewById(R.id.bt_send_code).performClick();
		waitFor("the validation", () -> main.getInfoUser().getValidated() == 1);
		assertEquals(1, user().get("validated").getAsInt());
		assertEquals(phone, user().get("phone").getAsString());
		settle(1000); // backFirstFragment ignores calls within 900 ms of the last screen change
		ok();
		waitForScreen(MoreFragment.class);
		// A validated account no longer shows the verify row.
		assertTrue("the verify row is gone", row(4) < 0);
	}

	@Test
	public void accountKitPhoneLoginValidatesTheAccount() throws Exception {
		giveCoins(2000);
		// AccountKit is logged out and Sms_validate_account is set to 1 so that row 4 opens the
		// AccountKit help dialog that startAccountKit relies on.
		AccountKit.logOut();
		((BigcoinApplication) main.getApplication()).getHDVAppAdsConfig().getConfig().setSms_validate_account(1);
		AccountKitActivity kit = startAccountKit();
		kit.finish(); // leaving AccountKit is a cancel: a notice, the account unchanged
		// The kit activity was built separately, so its result is handed to MainActivity by hand
		// with the request intent, result code and data, as the system would do.
		shadowOf(main).receiveResult(kit.getIntent(), shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
		waitFor("the cancel notice", () -> dialogMessage().contains("Hủy bỏ"));
		assertEquals(0, user().get("validated").getAsInt());
		ok();
		settle(3000); // DialogHelpSmsFB ignores a second call within 3 s
		kit = startAccountKit();
		// The kit screen's fields are found by a type search of its decor view: the first EditText
		// takes the number and the first Button submits it.
		findView(kit.getWindow().getDecorView(), EditText.class).setText("0987654321");
		findView(kit.getWindow().getDecorView(), Button.class).performClick();
		shadowOf(main).receiveResult(kit.getIntent(), shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
		waitFor("the validation", () -> main.getInfoUser().getValidated() == 1);
		assertEquals(1, user().get("validated").getAsInt());
		ok();
		// Validation must also remove the verify row from the More list.
		waitFor("the verify row to go", () -> row(4) < 0);
	}

	@Test
	public void faqDrillsDownToTheAnswer() {
		tapRow(5);
		FQAListFragment top = waitForScreen(FQAListFragment.class);
		// The top level lists categories, checked through the adapter's first item name rather
		// than the row's view text.
		assertEquals("Earning coins", ((FQAAdapter) list(top).getAdapter()).getListItem().get(0).getName());
		settle(1000);
		list(top).performItemClick(null, 0, 0);
		// The second level is also an FQAListFragment, so the wait also requires it to be a
		// different instance from top.
		waitFor("the second level", () -> main.getCurrentFragment() != top && main.getCurrentFragment() instanceof FQAListFragment);
		BaseFragment second = main.getCurrentFragment();
		assertEquals("How do I earn coins by installing apps?", ((FQAAdapter) list(second).getAdapter()).getListItem().get(0).getName());
		settle(1000);
		list(second).performItemClick(null, 0, 0);
		// The answer is loaded as data with a base URL, so the check reads that data's HTML.
		String html = shadowOf(webView(waitForScreen(WebViewFragment.class))).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Installing apps"));
	}

	@Test
	public void notificationTapOpensItsDetailAndLowersTheBadge() {
		// The fake server's notifications give a badge count of 3 before anything is read.
		waitFor("the notification badge", () -> main.getNotificationNumber() == 3);
		tapRow(6);
		ListNotificationFragment notes = waitForScreen(ListNotificationFragment.class);
		assertEquals(3, list(notes).getAdapter().getCount());
		settle(1000);
		list(notes).performItemClick(null, 1, 0);
		assertTrue(shadowOf(webView(waitForScreen(WebViewFragment.class))).getLastLoadDataWithBaseURL().data.contains("New campaigns"));
		// Opening the item at position 1 records its id in the notification_id preference as a
		// comma-terminated list, here 2, and the badge drops by one to 2.
		assertEquals("2,", SharedPreferencesGlobalUtil.getValue(main, "notification_id"));
		assertEquals(2, main.getNotificationNumber());
	}

	@Test
	public void feedbackAndContactRowsOpenTheirApps() {
		tapRow(7);
		// Rows 7 and 11 hand off to other apps; each check reads only the data URI of the started
		// intent.
		assertEquals("fb-messenger://user/100000000000001", shadowOf(main).getNextStartedActivity().getDataString());
		tapRow(11);
		assertEquals("http://sales.example/contact_sale.php", shadowOf(main).getNextStartedActivity().getDataString());
	}

	/**
	 * Reads this user's record from the fake server, keyed by the id the app currently holds.
	 */
	private JsonObject user() {
		return server().user(main.getInfoUser().getId_user());
	}

	/**
	 * Waits until the current fragment is of the requested type and resumed, then returns it cast
	 * to that type.
	 */
	private <T extends BaseFragment> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed());
		return type.cast(main.getCurrentFragment());
	}

	private View header() {
		// Position 0 of the HeaderViewListAdapter is the header, so this returns the live header
		// view the list shows.
		return ((HeaderViewListAdapter) rows()).getView(0, null, null);
	}

	private ListAdapter rows() {
		return ((ListView) more.getView().findViewById(R.id.list_more)).getAdapter();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The FAQ and notification screens share this list id, so one helper serves both.
	 */
	private static ListView list(BaseFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.lv_list_notification);
	}

	private static WebView webView(WebViewFragment fragment) {
		// The results page and the FAQ answers share the wv_faq web view id.
		return (WebView) fragment.getView().findViewById(R.id.wv_faq);
	}

	private static List<TopRankUserItem> ranking(ViewGroup pager, int page) {
		ListView lv = (ListView) pager.getChildAt(page).findViewById(R.id.toprank_list_listview);
		return ((TopRankUserAdapter) lv.getAdapter()).getListItem();
	}

	/**
	 * Scans from 1 because position 0 is the header, returning the position whose MoreFeature
	 * value matches, or -1 when that row is hidden; positions shift as rows vanish, so callers
	 * look rows up by value each time.
	 */
	private int row(int value) {
		for (int i = 1; i < rows().getCount(); i++) {
			if (((MoreFeature) rows().getItem(i)).getValue() == value) return i;
		}
		return -1;
	}

	private void tapRow(int value) {
		// Fails with the row's value when the row is missing, rather than clicking an invalid
		// position.
		assertTrue("row " + value, row(value) >= 0);
		((ListView) more.getView().findViewById(R.id.list_more)).performItemClick(null, row(value), 0);
		settle(50);
	}

	/** method 0 Facebook, 1 email, 2 SMS; -1 leaves the dialog open */
	private void shareMethod(int method) {
		// Pauses over a second before opening the share dialog so the click is not dropped as too
		// soon after the previous one.
		settle(1100);
		header().findViewById(R.id.layout_send_invite_code).performClick();
		settle(100);
		if (method < 0) return;
		ListView lv = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_share_invite_code);
		// The item position adds the list's header count, so method 0 is the first real share
		// entry.
		lv.performItemClick(null, method + lv.getHeaderViewsCount(), 0);
		settle(100);
	}

	/** MainActivity's DialogTextInput for a new user */
	private void invitePrompt() {
		((BigcoinApplication) main.getApplication()).setNewUser(true);
		main.checkShowInvite();
		settle(100);
	}

	private static void answerPrompt(String code) {
		// Types the code into the first EditText of the latest dialog and confirms with the
		// positive button.
		findView(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).setText(code);
		ok();
	}

	/** Row 4's help dialog starts AccountKit; created here as Android would */
	private AccountKitActivity startAccountKit() {
		tapRow(4);
		waitFor("the help dialog", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_help_sms_fb_img_step_1) != null);
		while (shadowOf(main).getNextStartedActivityForResult() != null) ;
		ok();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(37985, started.requestCode);
		// Robolectric does not run started activities, so the kit activity is built from the
		// captured intent and taken through setup.
		return Robolectric.buildActivity(AccountKitActivity.class, started.intent).setup().get();
	}

	private static void ok() {
		// Always acts on the latest dialog; if another dialog appeared meanwhile, that one is the
		// one confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when no dialog exists, so callers can run contains or startsWith
		// without a null check.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Depth-first, pre-order search that returns the root itself if it matches, otherwise the
	 * first match among descendants, or null.
	 */
	private static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = findView(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** Fixture: the server raises the user's balance, then the app logs in again. */
	private void giveCoins(long coins) throws Exception {
		// addProperty replaces the coin field, so the balance is set to coins rather than
		// increased by it; the app then logs in again to load the new value.
		server().editUser(main.getInfoUser().getId_user(), u -> u.addProperty("coin", coins));
		main.setInfoUser(main.getNetwork().login(main, main.getInfoUser().getId_user()));
	}
}
