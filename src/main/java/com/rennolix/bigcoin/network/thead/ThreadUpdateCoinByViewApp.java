/*
 * Thread that claims one app-view bonus through checkViewAppBonus. It keeps the fragment so that,
 * on a 200 reply, it can start ThreadGetAppViewInfo to refresh that list after starting
 * ThreadReloadCoin. The loading dialog opens before the request and closes after every path.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.ListAppViewFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CheckViewAppBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Claims the bonus for the app cached when its store page was opened. Once the server has
 * answered, the cached app is cleared; on success the coin balance and the app list are reloaded.
 */
public class ThreadUpdateCoinByViewApp extends Thread {

	private ListAppViewFragment fragment;
	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private AppViewItem appViewItem;

	public ThreadUpdateCoinByViewApp(ListAppViewFragment fragment, AppViewItem appViewItem) {
		super();
		this.fragment = fragment;
		this.appViewItem = appViewItem;
		// The fragment must be attached when the thread is built; if it is not, getActivity gives
		// null and the next line throws.
		this.activity = (BaseActivity) fragment.getActivity();
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			CheckViewAppBonus checkViewAppBonus = network.checkViewAppBonus(activity, infoUser, appViewItem);
			if (checkViewAppBonus != null) {
				// Logs the campaign id with codeError, e.g. view app 12: 200.
				LogUtils.log("view app " + appViewItem.getCampaign_id() + ": " + checkViewAppBonus.getCodeError());
				// The server has answered, so the app is not claimed again on the next start.
				// After a network error it stays cached and is retried then.
				AppViewItem.clearAppCache(activity);
				if (checkViewAppBonus.getCodeError() == 200) {
					new ThreadReloadCoin(activity).start();
					DialogHDV.showNotify(activity, checkViewAppBonus.getMessage(),
							null, activity.getString(R.string.ok), null);
					// Reloads the application's app list and then this fragment's list.
					new ThreadGetAppViewInfo(fragment).start();
				} else {
					// A non-200 answer has already cleared the cache above, so a rejected claim is
					// not retried on the next start.
					DialogHDV.showNotify(activity,
							checkViewAppBonus.getMessageError(), null, activity.getString(R.string.ok), null);
				}
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			// A network error shows the network dialog; other exceptions are only printed. In both
			// cases the cache is cleared only if clearAppCache had already run.
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogLoading.cancel();
	}

}
