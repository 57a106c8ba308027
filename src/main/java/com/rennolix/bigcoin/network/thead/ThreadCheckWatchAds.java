/*
 * Asks the server, on this background thread, whether the current user may watch one ad, and acts
 * on the answer. The constructor captures the activity's user info, network object and a default
 * message. run() shows a loading dialog around the checkWatchAds request. A 200 response with a
 * false status shows the server's message in a notify dialog, and a true status posts the video ad
 * onto the UI thread.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.model.CheckWatchAds;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckWatchAds extends Thread{

	private BaseActivity activity;
	private AdsInfoItem adsInfoItem;
	
	private InfoUser infoUser;
	private HDVNetwork network;
	
	/**
	 * Stays null when the request throws, so neither outcome below runs.
	 */
	private CheckWatchAds checkWatchAds = null;

	private String id_ads;

	private String message;
	
	public ThreadCheckWatchAds(BaseActivity activity,AdsInfoItem adsInfoItem) {
		this.activity = activity;
		this.adsInfoItem = adsInfoItem;
		id_ads = adsInfoItem.getId();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		// Default text; the only call to showDialogError comes after this is replaced with the
		// server's message.
		message = activity.getString(R.string.cant_watch_ads);
	}
	
	@Override
	public void run() {
		// Without a non-empty user id no request is made and no loading dialog is shown.
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			try {
				// Server time is sent as a decimal string, e.g. 1234 becomes "1234".
				checkWatchAds = network.checkWatchAds(activity, id_ads,
						infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
			// Dismissed after success or either caught failure, before any result is shown.
			DialogLoading.cancel();
 			// Any other code ends the thread with no further message.
 			if (checkWatchAds != null && checkWatchAds.getCodeError() == 200) {
 				LogUtils.log(Boolean.toString(checkWatchAds.isStatus()));
 				if (!checkWatchAds.isStatus()) {
 					message = checkWatchAds.getMessage();
					showDialogError();
				} else {
					showAdsWatch();
				}
			}
		}
	}
	private void showDialogError(){
		DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
	}
	
	private void showAdsWatch(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast requires the activity passed to the constructor to be a MainActivity.
				AdsWatchVideoUtils.getInstance().showVideoAds((MainActivity)activity, adsInfoItem);
			}
		});
	}
}
