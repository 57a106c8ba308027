/*
 * Refreshes the signed-in user's coin balance from the server on a background thread and shows the
 * new count on the main screen. The user and network objects are read once in the constructor, so
 * a running thread does not see later changes to the activity's user. All failures are printed and
 * otherwise ignored.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.CoinItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadReloadCoin extends Thread {
	
	private InfoUser infoUser;
	private HDVNetwork network;
	private MainActivity activity;
	
	public ThreadReloadCoin(BaseActivity activity) {
		super();
		// The cast means only a MainActivity may be passed; any other BaseActivity throws
		// ClassCastException here.
		this.activity = (MainActivity)activity;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}
	
	@Override
	public void run() {
		try {
			if (infoUser == null || infoUser.getId_user() == null
					|| infoUser.getId_user().length() <= 0) {
				return;
			}
			CoinItem coinItem = null;
			try {
				coinItem = network.reloadCoin(activity, infoUser.getId_user(), String.valueOf(infoUser.getTime_server()));
				// Only code 200 changes state, and the updated user is stored on the activity
				// before the UI thread reads its coin.
				if (coinItem.getCodeError() == 200) {
					infoUser.setCoin(coinItem.getCoin());
					infoUser.setTotal_coin(coinItem.getTotal_coin());
					activity.setInfoUser(infoUser);
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							activity.setCoin(infoUser.getCoin());
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
