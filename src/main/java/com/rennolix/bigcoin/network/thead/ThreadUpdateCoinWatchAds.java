/*
 * Follows ThreadUpdateCoin for the watch_video_ads action, but it needs a MainActivity and hands
 * its message to ListWatchAdsFragment instead of showing a dialog. run sends the ad id; on 200 it
 * stores the watch time and starts ThreadReloadCoin. The loading dialog always closes.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.ListWatchAdsFragment;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Credits the coins for a watched video ad. On success it stores the watch time read by
 * AdsWatchVideoUtils.showVideoAds for the offer's waiting time, and refreshes the coin balance.
 */
public class ThreadUpdateCoinWatchAds extends Thread {

	private MainActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private String adsId;

	public ThreadUpdateCoinWatchAds(MainActivity activity, String adsId) {
		super();
		this.activity = activity;
		this.adsId = adsId;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			ResultChangerCost resultChangerCost = network.changeCost(activity, infoUser,
					ActionChangeEnum.watch_video_ads, adsId, null);
			// A null result shows no message; only the loading dialog closes.
			if (resultChangerCost != null) {
				LogUtils.log("watch_video_ads " + adsId + ": " + resultChangerCost.getCodeError());
				// Only a 200 writes a timestamp, keyed per ad; e.g. ad 7 is stored under
				// video_ads_last_time_7, so each ad waits on its own.
				if (resultChangerCost.getCodeError() == 200) {
					// Epoch millis as text, under the key showVideoAds reads.
					SharedPreferencesGlobalUtil.setValue(activity, "video_ads_last_time_" + adsId,
							String.valueOf(System.currentTimeMillis()));
					// The time is saved before the reload starts, so it is stored even if the
					// reload fails.
					new ThreadReloadCoin(activity).start();
					// The watch list shows the message at once if it is resumed, otherwise after
					// its next reload, since the ad screen may still be on top.
					ListWatchAdsFragment.setMsgWatch(resultChangerCost.getMessage());
				} else {
					// The error text takes the same path as a success message, so the watch list
					// shows either one the same way.
					ListWatchAdsFragment.setMsgWatch(resultChangerCost.getMessageError());
				}
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			// Network errors show a dialog instead of giving the list a message; other exceptions
			// leave no message at all.
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogLoading.cancel();
	}

}
