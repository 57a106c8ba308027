/*
 * Reports to the server that the user watched a video campaign for a given play time, while a
 * loading dialog is shown. On code 200 it starts ThreadReloadCoin to refresh the balance and shows
 * the server's message with the caller's callback attached; other codes show the error message
 * with no callback. A null result shows nothing. The loading dialog is cancelled at the end
 * whatever happened, since both catch blocks fall through to it.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLogBonusViewVideoYoutube extends Thread {

	private InfoUser infoUser;
	private MainActivity activity;
	private HDVNetwork network;
	/**
	 * Passed unchanged to logBonusViewVideoYoutube; its unit is whatever the caller supplies.
	 */
	private int time_play;
	private String id_cam;
	/**
	 * Only reached on a successful log, through the OK of the success dialog.
	 */
	private DialogHDVCallback callback;

	public ThreadLogBonusViewVideoYoutube(MainActivity activity, String id_cam,
			int time_play, DialogHDVCallback callback) {
		super();
		this.activity = activity;
		this.id_cam = id_cam;
		this.time_play = time_play;
		this.callback = callback;
		this.infoUser = activity.getInfoUser();

		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			ResultChangerCost resultLogBonus = network
					.logBonusViewVideoYoutube(activity, infoUser.getId_user(),
							id_cam, time_play, infoUser.getTime_server());
			if (resultLogBonus != null) {
				if (resultLogBonus.getCodeError() == 200) {

					// Update Coin Infor
					new ThreadReloadCoin(activity).start();
					DialogHDV.showNotify(activity, resultLogBonus.getMessage(),
							null, "OK", callback);

				} else {
					DialogHDV.showNotify(activity,
							resultLogBonus.getMessageError(), null, "OK", null);
				}
			}

		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogLoading.cancel();
	}

}
