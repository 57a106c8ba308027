/*
 * After a half-second pause, fetches the signed-in user's aggregate info from the network, stores
 * it as JSON under the "info_bonus" preference, starts a ThreadGetNotify and may show a popup
 * alert. A server code other than 200 shows the server's error message instead. The popup is shown
 * only when its id differs from the id saved under "InfoPopupAlert", and that id is saved only
 * when the user presses OK, so an alert closed without OK is shown again on a later load. Every
 * exception is printed and swallowed.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bigcoin.bc11042019.R;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogPopupAlert;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.model.InfoPopupAlert;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

public class ThreadLoadInfoAll extends Thread {

	private BaseActivity activity;
	private HDVNetwork network;
	private InfoUser infoUser;

	public ThreadLoadInfoAll(BaseActivity activity) {
		super();
		this.activity = activity;
		// Network and user are read once here, on the constructing thread, so a user change after
		// construction is not seen by run().
		this.network = activity.getNetwork();
		this.infoUser = activity.getInfoUser();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);

			loadInfoAll();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadInfoAll() {
		// Without a non-empty user id there is nothing to request, so the thread ends quietly.
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() <= 0)
			return;

		try {
			InfoAll infoAll = network.getInfoAll(activity,
					infoUser.getId_user(), infoUser.getTime_server());
			if (infoAll.getCodeError() != 200) {
				DialogHDV.showNotify(activity, infoAll.getMessageError(), null,
						activity.getString(R.string.ok), null);

			} else {
				Gson gson = new Gson();
				// The whole InfoAll, including the popup data, is serialized with Gson.
				String infoStr = gson.toJson(infoAll);
				SharedPreferencesGlobalUtil.setValue(activity, "info_bonus",
						infoStr);
				new ThreadGetNotify(activity).start();

				final InfoPopupAlert infoPopupAlert = infoAll
						.getPopup_alert();
				if (infoPopupAlert != null) {
					checkShowPopupAlert(infoPopupAlert);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// DialogPopupAlert
	private void checkShowPopupAlert(final InfoPopupAlert infoPopupAlert) {
		String savedIdStr = SharedPreferencesGlobalUtil
				.getValue(activity, "InfoPopupAlert");
		
		// An unset preference becomes "0" so Integer.valueOf never sees an empty string; a
		// non-numeric stored value would throw, and loadInfoAll's catch absorbs it.
		savedIdStr = TextUtils.isEmpty(savedIdStr)?"0":savedIdStr;
		int savedId = Integer.valueOf(savedIdStr);
		if(savedId == infoPopupAlert.getPopup_id())
			return;
		
		DialogPopupAlert.showNotify(activity, infoPopupAlert.getTitle(),
				infoPopupAlert.getContent(), null,
				activity.getString(R.string.ok),
				new DialogPopupAlert.DialogPopupAlertCallback() {

					@Override
					public void okDialog() {
						// The id is saved before the URL is opened, so the alert counts as seen
						// even if the browser launch fails and its exception is ignored.
						SharedPreferencesGlobalUtil.setValue(activity, "InfoPopupAlert", infoPopupAlert.getPopup_id()+"");
						try {
							String url = infoPopupAlert.getUrl();

							Intent browserIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							activity.startActivity(browserIntent);

						} catch (Exception e) {
						}
					}

					@Override
					public void cancelDialog() {
					}
				});
	}

}
