/*
 * Fetches the YouTube video list for the current user and passes it to callbackSuccess. If the
 * activity is finishing, the fetch is skipped and the callback is never called.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.CallbackSuccess;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

public class ThreadGetListVideoYoutube extends Thread {

	private MainActivity activity;

	private InfoUser infoUser;

	private HDVNetwork network;

	private CallbackSuccess callbackSuccess;

	public ThreadGetListVideoYoutube(MainActivity activity,CallbackSuccess callbackSuccess) {
		this.activity = activity;
		this.callbackSuccess = callbackSuccess;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		try {
			ArrayList<VideoYoutubeItem> resultFromServer = network
					.getListVideoYoutube(activity, infoUser.getId_user(),
							infoUser.getCode_invite(),
							infoUser.getTime_server());
			// The callback runs on this worker thread, not the UI thread.
			callbackSuccess.onSuccess(resultFromServer);
		} catch(Exception e){
			// A failed fetch hands on an empty list, so the caller stops waiting for it.
			try {
				callbackSuccess.onSuccess(new ArrayList<VideoYoutubeItem>());
			} catch (Exception e1) {
			}
		}
	}
}
