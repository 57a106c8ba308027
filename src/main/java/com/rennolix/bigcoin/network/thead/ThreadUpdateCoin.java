/*
 * Base thread for crediting coins. The constructor takes the user and network from the activity,
 * and run sends the action and value to changeCost, then branches on codeError. A 200 starts
 * ThreadReloadCoin and shows the server message; any other code shows messageError. Subclasses
 * only choose the action and value and add no behavior.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Credits the coins of one bonus through changeCost (the action and its value), shows the server's
 * message and refreshes the coin balance on success. The ThreadUpdateCoin* threads are its uses.
 */
public class ThreadUpdateCoin extends Thread {

	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private ActionChangeEnum action;
	private String value;

	public ThreadUpdateCoin(BaseActivity activity, ActionChangeEnum action, String value) {
		super();
		this.activity = activity;
		this.action = action;
		this.value = value;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		// The loading dialog opens outside the try and closes after it, so it closes on every
		// path, exceptions included.
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			ResultChangerCost resultChangerCost = network.changeCost(activity, infoUser,
					action, value, null);
			// A null result shows no dialog; only the loading dialog closes.
			if (resultChangerCost != null) {
				// Logs the action with its codeError before branching, e.g. lucky: 200.
				LogUtils.log(action + ": " + resultChangerCost.getCodeError());
				if (resultChangerCost.getCodeError() == 200) {
					// Update Coin Infor
					new ThreadReloadCoin(activity).start();
					// The reload runs in its own thread, so this dialog may appear before the new
					// balance arrives.
					DialogHDV.showNotify(activity, resultChangerCost.getMessage(),
							null, activity.getString(R.string.ok), null);
				} else {
					DialogHDV.showNotify(activity,
							resultChangerCost.getMessageError(), null, activity.getString(R.string.ok), null);
				}
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			// Connect timeouts, unknown hosts and socket errors show the network error dialog; any
			// other exception is only printed and the user sees no message.
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogLoading.cancel();
	}

}
