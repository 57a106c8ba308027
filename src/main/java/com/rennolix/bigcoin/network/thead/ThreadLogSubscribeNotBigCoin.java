/*
 * Background thread that sends one list of channels for the current user to
 * logSubscribeNotBigCoin.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

/**
 * Logs the channels the user already subscribed to outside BigCoin. Quiet: no dialog, and the
 * reply is ignored.
 */
public class ThreadLogSubscribeNotBigCoin extends Thread {

	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private ArrayList<YoutubeChannelInfo> listItem;

	public ThreadLogSubscribeNotBigCoin(BaseActivity activity, ArrayList<YoutubeChannelInfo> listItem) {
		super();
		this.activity = activity;
		this.listItem = listItem;
		// User and network are read from the activity when the thread is built, so run never sees
		// a later change of user in the activity.
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		// Without a user id there is nothing to log.
		if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() == 0)
			return;
		try {
			// Any exception, network ones included, is only printed; the caller gets no signal
			// either way.
			network.logSubscribeNotBigCoin(activity, infoUser, listItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
