/*
 * Loads the fan page list from the server while a loading dialog shows, then hands the list to
 * ThreadGetLikedPages for the liked check. Timeouts, unknown hosts and socket failures show the
 * network error dialog, and other exceptions are only printed; either way the dialog closes and
 * the run stops. With a fragment set, the list goes to the fragment and focusedPage is passed on
 * if present; otherwise ThreadGetLikedPages gets the activity. On success the dialog stays open
 * here.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListFanPage extends Thread {
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	LikeFBFanpageListFragment fragment;
	ArrayList<FacebookFanpageInfo> listPage = new ArrayList<>();
	/**
	 * Must be set through setFocusedPage before start(), since run reads it only once, at the
	 * hand-off.
	 */
	FacebookFanpageInfo focusedPage;


	public ThreadGetListFanPage(BaseActivity activity) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		
	}
	
	@Override
	public void run() {
		super.run();
		showLoadingDialog();
		try {
			listPage = network.getListFanpage(activity, infoUser);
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
		// updateView is posted to the UI thread, and the liked check starts right after without
		// waiting for it; both use the same listPage object.
		if(fragment!=null){
		activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					fragment.updateView(listPage);
				}
			});
		
			if(focusedPage==null)
				new ThreadGetLikedPages(fragment,listPage).start();
			else
				new ThreadGetLikedPages(fragment,listPage,focusedPage).start();
		} else {
			LogUtils.log("get list page with activity");
			new ThreadGetLikedPages(activity,listPage).start();
		}
	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}
	
	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}

	public FacebookFanpageInfo getFocusedPage() {
		return focusedPage;
	}

	public void setFocusedPage(FacebookFanpageInfo focusedPage) {
		this.focusedPage = focusedPage;
	}
}
