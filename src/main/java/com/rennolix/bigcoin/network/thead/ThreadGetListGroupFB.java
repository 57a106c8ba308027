/*
 * Loads the Facebook group campaign list for the user and opens a list fragment for it, or shows a
 * fixed notice when the list is empty. A loading dialog covers the request. Network failures show
 * the network error dialog and other exceptions are only printed. The dialog is closed on each
 * exit.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.fragment.reward.ListGroupFBFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.GroupFBItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListGroupFB extends Thread {

	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	LikeFBFanpageListFragment fragment;
	ArrayList<GroupFBItem> listGroupFB;

	public ThreadGetListGroupFB(BaseActivity activity) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();

	}

	@Override
	public void run() {
		super.run();
		showLoadingDialog();
		try {
			// A null result would throw on size() and fall into the generic catch.
			listGroupFB = network.getListGroupFB(activity, infoUser);
			if(listGroupFB.size() == 0){
				DialogHDV.showNotify(activity, "Hiện tại chưa có chiến dịch, bạn vui lòng quay lại sau!", null, activity.getString(R.string.ok), null);
			}else{
				// This cast needs the activity to be a MainActivity.
				ListGroupFBFragment fragment = new ListGroupFBFragment(listGroupFB);
				((MainActivity) activity).nextFragment(fragment);
			}
		} catch (ConnectTimeoutException e) {
			DialogErrorNetwork.show(activity);
			hideLoadingDialog();
			return;
		} catch (UnknownHostException e) {
			DialogErrorNetwork.show(activity);
			hideLoadingDialog();
			return;
		} catch (SocketException e) {
			DialogErrorNetwork.show(activity);
			hideLoadingDialog();
			return;
		} catch (SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
			hideLoadingDialog();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			hideLoadingDialog();
			return;
		}
		// Reached after either the notice or the navigation, so the dialog closes after that step
		// has been asked for.
		hideLoadingDialog();

	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity,
				activity.getString(R.string.loading));
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}
}
