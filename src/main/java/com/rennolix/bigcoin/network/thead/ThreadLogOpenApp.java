/*
 * Logs that the user opened a campaign app and then launches it. After checking connectivity, it
 * sends the log up to twice, one second apart; only a failing second attempt shows the server's
 * error message, and an exception on the retry shows the network-error dialog. On success it marks
 * MainActivity's history as changed, then for type 6 campaigns shows a message telling the user to
 * claim the reward, and for other types launches the app whose package name is the campaign's
 * scheme. The fragment's activity must be a MainActivity for that cast to hold.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLogOpenApp extends Thread {

	private CampaignItem itemApp;
	private GetCoinDetailFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadLogOpenApp(GetCoinDetailFragment fragment, CampaignItem itemApp) {
		super();
		this.fragment = fragment;
		this.itemApp = itemApp;
		activity = (BaseActivity) fragment.getActivity();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null
				&& infoUser.getId_user().length() > 0) {
			DialogLoading.showLoading(activity,
					activity.getString(R.string.loading));
			// Checked before any request; this branch closes the loading dialog itself because it
			// returns early.
			if (!network.checkInternet(activity)) {
				DialogLoading.cancel();
				DialogHDV.showNotify(activity,
						activity.getString(R.string.error_network), null,
						activity.getString(R.string.ok), null);
				return;
			}

			boolean isSuccess = false;
			try {
				// typeShow 0 keeps a first non-200 answer silent; the retry passes 1 so its error
				// message is shown.
				isSuccess = sendLog(infoUser, 0);
			} catch (Exception e) {
			}

			if (!isSuccess) {
				try {
					Thread.sleep(1000);
					isSuccess = sendLog(infoUser, 1);
				} catch (Exception e) {
					DialogErrorNetwork.show(activity);
				}
			}

			if (isSuccess) {
				((MainActivity) activity).setChangeHistory();

				// Type 6 only confirms the check; the user continues from the reward button
				// instead of the app being launched.
				if (itemApp.getType() == 6) {
					DialogHDV.showNotify(activity,
					"Đã kiểm tra, bạn chọn\n"
							+ "\"Nhận thưởng\" để tiếp tục", null,
					activity.getString(R.string.ok),
					null);
				} else {
					try {
						// getLaunchIntentForPackage returns null when the package is not installed
						// or has no launcher activity; startActivity then throws and the empty
						// catch leaves nothing opened.
						Intent intent = activity.getPackageManager().getLaunchIntentForPackage(itemApp.getScheme());
						activity.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}

			DialogLoading.cancel();
		}
	}

	private boolean sendLog(InfoUser infoUser, int typeShow)
			throws ConnectTimeoutException, UnknownHostException, Exception {
		// Exceptions propagate to run(), which treats the attempt as failed and shows the network
		// error when the retry fails too.
		ErrorItem resultApp = network.logOpenApp(activity,
				infoUser.getId_user(), infoUser.getTime_server(),
				itemApp.getCampaign_id(), itemApp.getRra());
		// Any code other than 200 counts as a failed attempt.
		if (resultApp.getCodeError() != 200) {
			if (typeShow == 1)
				DialogHDV.showNotify(activity, resultApp.getMessageError(),
						null, activity.getString(R.string.ok), null);
			return false;

		}
		return true;
	}

}
