/*
 * Loads one app's campaign details by package name for a GetCoinDetailFragment and hands the
 * result to the fragment. On code 200 it waits 400 ms, then calls setApp followed by
 * updateInfoApp; any other code shows the server's message. Connection failures open the
 * network-error dialog, and other exceptions are printed and shown as a toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLoadInfoApp extends Thread {

	private HDVNetwork network;
	private String packageName;
	private GetCoinDetailFragment fragment;
	private BaseActivity activity;

	public ThreadLoadInfoApp(GetCoinDetailFragment fragment, String packageName) {
		super();
		this.fragment = fragment;
		this.packageName = packageName;
		// The fragment must be attached when this is constructed: its activity is cast to
		// BaseActivity here, and a null from getActivity() would fail on the next line.
		activity = (BaseActivity) fragment.getActivity();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			InfoUser infoUser = activity.getInfoUser();
			CampaignItem resultApp = network.getInfoApp(activity,
					infoUser.getId_user(), infoUser.getTime_server(),
					packageName);
			if (resultApp.getCodeError() != 200) {
				DialogHDV.showNotify(activity, resultApp.getMessageError(),
						null, activity.getString(R.string.ok), null);
			} else {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
				}
				// setApp comes first so that updateInfoApp renders the newly loaded campaign.
				fragment.setApp(resultApp);
				fragment.updateInfoApp();
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
	}

}
