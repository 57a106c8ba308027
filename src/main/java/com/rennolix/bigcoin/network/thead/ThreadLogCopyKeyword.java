/*
 * Logs that the user copied a campaign's search keyword, and once the server accepts it, copies
 * the keyword to the clipboard and shows a Vietnamese message telling the user to paste it into
 * the store search. The log is tried at most twice, one second apart. When the ads config flag
 * auto_open_appstore is non-zero, the message also offers Cancel and an OK that opens the Play
 * store apps page. If both tries fail, a message asking to check the network is shown. Nothing
 * happens for a user without an id.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;
import android.net.Uri;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ThreadLogCopyKeyword extends Thread {

	private BaseActivity activity;
	private CampaignItem itemApp;
	private HDVNetwork network;

	public ThreadLogCopyKeyword(BaseActivity activity, CampaignItem itemApp) {
		super();
		this.itemApp = itemApp;
		this.activity = activity;
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null
				&& infoUser.getId_user().length() > 0) {
			DialogLoading.showLoading(activity,
					activity.getString(R.string.loading));

			// Starts false so that a first attempt which throws leads into the single retry below.
			boolean isSuccess = false;
			try {
				isSuccess = sendLog(infoUser);
			} catch (Exception e) {
			}

			if (!isSuccess) {
				try {
					// The retry waits one second, so a failing flow takes at least that long
					// before the error message appears.
					Thread.sleep(1000);
					isSuccess = sendLog(infoUser);
				} catch (Exception e) {
				}
			}

			if (isSuccess) {
				// The clipboard copy is posted to the UI thread through runOnUiThread rather than
				// done on this worker thread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String keyword = itemApp.getKeyword();
						DeviceUtil.copyTextToClipboard(activity, keyword);

					}
				});

				// A value of 0 gives a plain OK message; any other value adds Cancel and an OK
				// that launches the store page.
				if (HDVAppAdsConfigManager.getConfig(activity).getConfig()
						.getAuto_open_appstore() == 0) {
					DialogHDV
							.showNotify(
									activity,
									"Sao chép thành công!\n"
											+ "Bạn mở \"CH Play\" lên, dán vào ô tìm kiếm và thực hiện cài đặt theo đúng yêu cầu để nhận thưởng.",
									null, activity.getString(R.string.ok), null);
				} else {

					DialogHDV
							.showNotify(
									activity,
									"Sao chép thành công!\n"
											+ "Bạn mở \"CH Play\" lên, dán vào ô tìm kiếm và thực hiện cài đặt theo đúng yêu cầu để nhận thưởng.",
									activity.getString(R.string.cancel),
									activity.getString(R.string.ok),
									new DialogHDVCallback() {

										@Override
										public void okDialog() {
											try {
												Intent browserIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("https://play.google.com/store/apps"));
												activity.startActivity(browserIntent);
											} catch (Exception e) {
											}
										}

										@Override
										public void cancelDialog() {
										}
									});
				}

			} else {
				DialogHDV.showNotify(activity,
						"Lỗi sao chép!\n"
								+ "Bạn vui lòng kiểm tra lại kết nối mạng.",
						null, activity.getString(R.string.ok), null);
			}
			// Closes the loading dialog on both outcomes; a user without an id never opened it.
			DialogLoading.cancel();
		}
	}

	/**
	 * Any exception from logCopyKeyword becomes false here, so the catch blocks around its calls
	 * in run() are not reached by network errors.
	 */
	private boolean sendLog(InfoUser infoUser) {
		ErrorItem resultApp = null;
		try {
			resultApp = network.logCopyKeyword(activity, infoUser.getId_user(),
					infoUser.getTime_server(), itemApp.getCampaign_id(),
					itemApp.getKeyword());
		} catch (Exception e) {
			return false;
		}
		boolean isSuccess = resultApp == null;
		return isSuccess;
	}

}
