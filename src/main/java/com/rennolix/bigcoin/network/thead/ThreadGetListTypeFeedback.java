/*
 * Fetches the feedback types and, on a 200 result, stores them in FeedBackFragment's static list
 * before creating and opening that fragment. It runs only for a user with a non-empty id;
 * otherwise it does nothing and shows nothing.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.more.FeedBackFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.TypeFeedbackList;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListTypeFeedback extends Thread{

	private BaseActivity activity;
	
	private InfoUser infoUser;
	
	private HDVNetwork network;
	
	private MoreFragment fragment;
	
	public ThreadGetListTypeFeedback(MoreFragment fragment) {
		this.fragment = fragment;
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}

	@Override
	public void run() {
		if(infoUser!=null && infoUser.getId_user()!=null && infoUser.getId_user().length() > 0){
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			// Stays null on any exception, and the check below relies on that to skip opening the
			// fragment.
			TypeFeedbackList result = null;
			try {
				result = network.getListTypeFeedback(activity, infoUser);
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
			// The dialog is closed on every path once the request ends, before deciding whether to
			// navigate.
			DialogLoading.cancel();
			// A non-200 result only closes the dialog, with no message shown.
			if(result!=null && result.getCodeError()==200){
				FeedBackFragment.listTypeFeedback = result.getListItem();
				FeedBackFragment feedBackFragment = new FeedBackFragment();
				((MainActivity)activity).nextFragment(feedBackFragment);
			}
		}
	}
}
