/*
 * Reports how long a play-game campaign app was open and asks the server for the bonus. An error
 * reply shows its message. Code 200 reloads coins. A non-zero status_check_bonus also flags the
 * campaign tab for reload, removes the scheme from AppOpenChecker and AppOpenManager, and marks
 * history as changed. The loading dialog covers the request and is cancelled at the end on every
 * path.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.receiver.AppOpenChecker;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckBonusPlayGame extends Thread{
	private GetCoinDetailFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;
	private String id_campaign;
	private CampaignItem campaignItem;
	/**
	 * The open time is sent exactly as the caller passes it, with no conversion here.
	 */
	private int time_open_app = 0;
	
	public ThreadCheckBonusPlayGame(GetCoinDetailFragment fragment, CampaignItem campaignItem, int time_open_app) {
		this.fragment = fragment;
		this.campaignItem = campaignItem;
		this.time_open_app = time_open_app;
		this.id_campaign = campaignItem.getCampaign_id();
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}
	
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				// The reply reuses the CheckBonusInstallApp model.
				final CheckBonusInstallApp item = network.checkBonusPlayGame(activity,
						infoUser.getId_user(), infoUser.getTime_server(), id_campaign, time_open_app);
				if (item.getCodeError() != 200) {
					DialogHDV.showNotify(activity, item.getMessageError(), null, activity.getString(R.string.ok), null);
				} else {
					if (item.getCode() == 200) {
						try {
							new ThreadReloadCoin(activity).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// A zero status reloads coins but leaves both tracking entries in
							// place.
							if (item.getStatus_check_bonus() != 0) {
								fragment.getFragmentTabGetCoin().setIsReloadCampaign(true);
								AppOpenChecker.deleteItem(campaignItem.getScheme());
								// Both entries are removed before the MainActivity cast, so a
								// failed cast is printed after the tracking is already gone.
								AppOpenManager.deleteItem(activity, campaignItem.getScheme());
								((MainActivity) activity).setChangeHistory();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Shown whether or not code is 200.
					DialogHDV.showNotify(activity,item.getMessage(), null, activity.getString(R.string.ok), null);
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
