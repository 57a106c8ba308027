/*
 * Loads the YouTube channel list for the user, then starts ThreadGetSubscribedYoutube with it,
 * passing whichever fragment built this thread. The loading dialog is shown here and left open on
 * success. Network failures show the network error dialog and other exceptions are printed. In
 * both failure cases the dialog is closed and no follow-up thread starts.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListYoutubeChannel extends Thread {
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	/**
	 * Only one of dailyRewardFragment and fragment is set, depending on which constructor ran.
	 */
	DailyRewardFragment dailyRewardFragment;
	YoutubeChannelListFragment fragment;
	/**
	 * Starts empty and is replaced by the server's list; on failure the hand-off never happens.
	 */
	ArrayList<YoutubeChannelInfo> listChannel = new ArrayList<>();

	public ThreadGetListYoutubeChannel(DailyRewardFragment dailyRewardFragment) {
		this.dailyRewardFragment = dailyRewardFragment;
		this.activity = (BaseActivity) dailyRewardFragment.getActivity();
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}
	
	public ThreadGetListYoutubeChannel(YoutubeChannelListFragment fragment) {
		this.fragment = fragment;
		this.activity = (BaseActivity) fragment.getActivity();
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		// The outer try catches anything the inner handlers do not, such as a failure inside
		// showLoadingDialog.
		try {
			showLoadingDialog();
			try {
				listChannel = network.getListYoutubeChannel(activity, infoUser);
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
			try {
				// The fragment this thread was made for is passed on.
				if (dailyRewardFragment != null) {
					new ThreadGetSubscribedYoutube(dailyRewardFragment,listChannel)
							.start();
				} else {
					// Here fragment is the YoutubeChannelListFragment, because dailyRewardFragment
					// is null only when the other constructor ran.
					new ThreadGetSubscribedYoutube(fragment,listChannel)
							.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity,activity.getString(R.string.loading));
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}
}
