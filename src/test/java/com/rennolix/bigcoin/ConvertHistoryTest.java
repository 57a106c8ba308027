/*
 * Tests exchanging coins for phone cards, and the history tab, by tapping the real screens. Each
 * test checks both what the screens show and the user record kept by AppDriver.server().
 * restartWith sets a user's coins and validated flag on the server and relaunches, so the app logs
 * in again with those values. tapCard, dialogText and clickDialog drive the card list and the
 * latest AlertDialog, and the page, rows and row helpers read the history ViewPager's lists.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardResultFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;
import com.rennolix.bigcoin.util.TextNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConvertHistoryTest {

	@Test
	public void exchangeShowsTheCardDeductsCoinsAndCopiesTheCode() {
		// The user gets 30000 coins and validated 1. The first card costs 10000, so the server is
		// expected to hold 30000 - 10000 = 20000 after the exchange.
		MainActivity main = restartWith(AppDriver.launchMain(), 30000, 1);
		String id = main.getInfoUser().getId_user();
		main.clickConvertAward(null);
		tapCard(main, 0);
		// The confirmation must show the price in the app's dotted format, "10.000", and name the
		// card.
		assertTrue(dialogText(), dialogText().contains(TextNumberUtil.convert("10000")) && dialogText().contains("Viettel card 10000"));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor("the card screen", () -> main.getCurrentFragment() instanceof ConvertAwardResultFragment);

		JsonObject card = AppDriver.server().user(id).getAsJsonArray("exchanges").get(0).getAsJsonObject();
		assertEquals(20000, AppDriver.server().user(id).get("coin").getAsInt());
		View screen = main.getCurrentFragment().getView();
		assertEquals("Viettel", text(screen, R.id.convert_award_result_txt_loai_the));
		// The expected value text has two spaces before the currency.
		assertEquals("10000  VN\u0110", text(screen, R.id.convert_award_result_txt_menh_gia));
		assertEquals(card.get("seri").getAsString(), text(screen, R.id.convert_award_result_txt_so_seri));
		assertEquals(card.get("ma_the").getAsString(), text(screen, R.id.convert_award_result_txt_ma_the));

		screen.findViewById(R.id.convert_award_result_btn_nap_the).performClick();
		// The top-up button copies the card code wrapped as *100*code#.
		assertEquals("*100*" + card.get("ma_the").getAsString() + "#", clipboard(main));
		// The top bar must show the reloaded balance in TextNumberUtil's format, "20.000".
		AppDriver.waitFor("the coins to reload", () -> TextNumberUtil.convert("20000")
				.equals(text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_coin).trim()));
	}

	@Test
	public void refusals_tooFewCoins_unvalidated_andTheServersRefusal() {
		// The user is newly registered and was not given 30000 coins, so the refusal text is the
		// app's own string resource.
		MainActivity poor = AppDriver.launchMain();
		String id = poor.getInfoUser().getId_user();
		poor.clickConvertAward(null);
		tapCard(poor, 0);
		assertEquals(poor.getString(R.string.convert_award_not_coin_convert), dialogText());
		clickDialog(AlertDialog.BUTTON_POSITIVE);

		// This user has enough coins but validated 0, so the refusal's button must lead to the
		// account verification screen.
		MainActivity unvalidated = restartWith(poor, 30000, 0);
		unvalidated.clickConvertAward(null);
		tapCard(unvalidated, 0);
		assertEquals(unvalidated.getString(R.string.convert_award_not_validated_convert), dialogText());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor("the verification screen", () -> unvalidated.getCurrentFragment() instanceof ActiveAccountPolicyFragment);

		// the coins were spent elsewhere: the app still shows 30000, the server refuses
		MainActivity main = restartWith(unvalidated, 30000, 1);
		AppDriver.server().editUser(id, u -> u.addProperty("coin", 5000));
		main.clickConvertAward(null);
		tapCard(main, 0);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor("the refusal", () -> dialogText().startsWith("Not enough coins"));
		// After the refusal the app must stay on the card list, with no coins taken and no
		// exchange stored.
		assertTrue(main.getCurrentFragment() instanceof ConvertAwardFragment);
		assertEquals(5000, AppDriver.server().user(id).get("coin").getAsInt());
		assertEquals(0, AppDriver.server().user(id).getAsJsonArray("exchanges").size());
	}

	@Test
	public void historyPagesLoadAndShowANewExchange() {
		MainActivity app = restartWith(AppDriver.launchMain(), 30000, 1);
		String id = app.getInfoUser().getId_user();
		// an install of campaign 1001 (Shop Now) started and not yet rewarded
		AppDriver.server().editUser(id, u -> u.getAsJsonObject("clicks").addProperty("1001", System.currentTimeMillis() / 1000));
		app.clickHistory(null);
		AppDriver.waitFor("the history tab", () -> app.findViewById(R.id.history_viewpager) != null);
		ViewPager pager = (ViewPager) app.findViewById(R.id.history_viewpager);
		app.findViewById(R.id.history_tab_pending).performClick();
		// Page 0 must list the welcome bonus and page 1 the pending campaign. Page 2 has no
		// exchange yet, so it must show its no-data text.
		AppDriver.waitFor("the three pages", () -> pager.getChildCount() == 3 && rows(pager, 0) > 0 && rows(pager, 1) > 0
				&& page(pager, 2).findViewById(R.id.history_list_txt_not_data).getVisibility() == View.VISIBLE);
		assertEquals("Welcome bonus", text(row(pager, 0, 0), R.id.history_list_item_txt_name));
		assertEquals("Shop Now", text(row(pager, 1, 0), R.id.history_list_item_txt_name));

		app.clickConvertAward(null);
		tapCard(app, 3);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor("the card screen", () -> app.getCurrentFragment() instanceof ConvertAwardResultFragment);
		app.clickHistory(null);
		AppDriver.waitFor("the exchange row", () -> rows(pager, 2) == 1);
		JsonObject card = AppDriver.server().user(id).getAsJsonArray("exchanges").get(0).getAsJsonObject();
		View row = row(pager, 2, 0);
		assertEquals("VINAPHONE", text(row, R.id.history_money_item_txt_nhamang));
		assertEquals(card.get("seri").getAsString(), text(row, R.id.history_money_item_txt_seri));

		ListView list = (ListView) page(pager, 2).findViewById(R.id.history_list_listview);
		// Tapping the exchange row shows its code in a dialog, and the positive button copies it
		// in the same *100*code# form.
		list.performItemClick(row, 0, 0);
		assertTrue(dialogText().contains(card.get("ma_the").getAsString()));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("*100*" + card.get("ma_the").getAsString() + "#", clipboard(app));
	}

	/** The user given coins and validation on the server, then the app restarted so it logs in again and reads them. */
	private static MainActivity restartWith(MainActivity first, int coin, int validated) {
		// The server edit comes before launchMain so that the new login receives the values; the
		// assertion checks that it did.
		AppDriver.server().editUser(first.getInfoUser().getId_user(), u -> {
			u.addProperty("coin", coin);
			u.addProperty("validated", validated);
		});
		MainActivity main = AppDriver.launchMain();
		assertEquals(coin, main.getInfoUser().getCoin());
		return main;
	}

	private static void tapCard(MainActivity main, int position) {
		AppDriver.waitFor("the card list", () -> {
			ListView l = (ListView) main.findViewById(R.id.convert_award_listview);
			return l != null && l.getVisibility() == View.VISIBLE && l.getAdapter().getCount() > position;
		});
		ListView list = (ListView) main.findViewById(R.id.convert_award_listview);
		// The row view is built fresh from the adapter to pass to performItemClick, and position
		// serves as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The latest dialog must be showing, not just exist, since a dialog that has closed can
		// still be the latest.
		AppDriver.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static String dialogText() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The short settle lets the button's handler, and anything it posts, run.
		AppDriver.settle(100);
	}

	private static View page(ViewPager pager, int index) {
		// The pager's child index is taken as the page index; a page that has not been created yet
		// gives null.
		return pager.getChildAt(index);
	}

	private static int rows(ViewPager pager, int index) {
		View page = page(pager, index);
		// Gives 0 for a page not yet created, so waits on row counts keep polling.
		return page == null ? 0 : ((ListView) page.findViewById(R.id.history_list_listview)).getAdapter().getCount();
	}

	private static View row(ViewPager pager, int index, int position) {
		ListView list = (ListView) page(pager, index).findViewById(R.id.history_list_listview);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String clipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Throws when nothing has been copied, because getPrimaryClip then returns null.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
