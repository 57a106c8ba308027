/*
 * Asks the server for an open-app campaign bonus, sending the campaign id, the coin value and the
 * app's recorded uninstall time. The uninstall time is looked up in AppRemoveManager's removed-app
 * list by the campaign scheme. Error 10211 adds the scheme to the local hidden list and flags the
 * campaign tab for reload. A successful reply with code 200 reloads coins and flags the tab. The
 * server message is shown for every reply.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.AppRemoveReceiverItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CheckBonusOpenApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckBonusOpenApp extends Thread {
	private GetCoinDetailFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;
	private String id_campaign;
	private CampaignItem itemApp;
	private int coin = 0;

	public ThreadCheckBonusOpenApp(GetCoinDetailFragment fragment, CampaignItem itemApp) {
		this.fragment = fragment;
		this.itemApp = itemApp;
		this.id_campaign = itemApp.getId();
		// The coin value from the campaign item is sent to the server as-is.
		this.coin = itemApp.getCoin();
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}

	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		final InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				// Stays 0 when the package is not in the removed list.
				int timeUninstall = 0;
				ArrayList<AppRemoveReceiverItem> listAppRemoved = AppRemoveManager.getListAppRemoved(activity);
				for (int i = 0; i < listAppRemoved.size(); i++) {
					// The scheme is compared with each stored package name, and the first match
					// wins.
					if (listAppRemoved.get(i).getPackageName().equals(itemApp.getScheme())) {
						// Divided by 1000 and truncated to int; for example, 5,999 becomes 5.
						timeUninstall = (int) (listAppRemoved.get(i).getTimeUninstall() / 1000);
						break;
					}
				}
				final CheckBonusOpenApp item = network.checkBonusOpenApp(activity, infoUser.getId_user(), infoUser.getTime_server(), id_campaign, timeUninstall, coin);
				if (item.getCodeError() != 200) {
					DialogHDV.showNotify(activity, item.getMessageError(), null, activity.getString(R.string.ok), null);
					// The dialog is shown first; the contains check keeps a scheme from being
					// added twice.
					if (item.getCodeError() == 10211) {
						ArrayList<String> list = AppRemoveManager.getListAppHiden(activity);
						if (!list.contains(itemApp.getScheme())) {
							list.add(itemApp.getScheme());
							// The list is written back only when a scheme was added.
							AppRemoveManager.setListAppHiden(activity, list);
						}
						fragment.getFragmentTabGetCoin().setIsReloadCampaign(true);
					}
				} else {
					if (item.getCode() == 200) {
						try {
							new ThreadReloadCoin(activity).start();
							// This shares a try with the reload, so if starting the reload throws,
							// the tab flag is skipped.
							fragment.getFragmentTabGetCoin().setIsReloadCampaign(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					DialogHDV.showNotify(activity, item.getMessage(), null, activity.getString(R.string.ok), null);
				}
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
		}
		DialogLoading.cancel();
	}
}
