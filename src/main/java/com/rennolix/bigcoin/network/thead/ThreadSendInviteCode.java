/*
 * Submits an invite code on a worker thread behind a loading dialog and acts on the server's JSON
 * reply. A network failure shows the network error dialog, any other exception shows a toast, and
 * both end the thread. The reply's "code" picks the outcome. Code 1 offers a dialog whose OK sets
 * the app's new-user flag and rechecks the invite prompt. Code 200 reloads the user and coin
 * count, and any other code just shows the message.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ThreadSendInviteCode extends Thread {
	
	private MainActivity activity;
	private String inviteCode;
	private HDVNetwork network;
	private InfoUser infoUser;
	/**
	 * Null when built by the activity constructor, in which case the invite item is not removed
	 * after success.
	 */
	private MoreFragment fragment;
	
	public ThreadSendInviteCode(MoreFragment fragment, String inviteCode) {
		super();
		this.fragment = fragment;
		this.activity = (MainActivity) fragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		this.inviteCode = inviteCode;
	}
	
	public ThreadSendInviteCode(MainActivity activity, String inviteCode) {
		super();
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		this.inviteCode = inviteCode;
	}
	
	@Override
	public void run() {
		super.run();
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		String response = null;
		try {
			response = network.sendInviteCode(activity, infoUser, inviteCode);
		} catch (ConnectTimeoutException e) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (UnknownHostException e) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (SocketException e) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			DialogLoading.cancel();
			ToastHDV.show(activity, e.toString());
			return;
		}
		DialogLoading.cancel();
		// A null reply ends the thread silently, with the loading dialog already closed.
		if (response == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// "code" is read as a string and parsed, so a non-numeric value throws into the catch
			// below and nothing is shown.
			int code = Integer.parseInt(json.getString("code"));
			String message = json.getString("message");
			// An empty message suppresses the dialogs for code 1 and other codes, but code 200
			// still reloads the user and shows its dialog.
			if (!message.isEmpty()) {
				if (code == 1) {
					DialogHDV.showNotify(activity, message, null,
							activity.getString(R.string.ok),
							new DialogHDVCallback() {

								@Override
								public void okDialog() {
									BigcoinApplication bcApplication = (BigcoinApplication) ThreadSendInviteCode.this.activity
											.getApplication();
									bcApplication.setNewUser(true);
									ThreadSendInviteCode.this.activity
											.checkShowInvite();
								}

								@Override
								public void cancelDialog() {
								}
							});
				} else if (code != 200) {
					DialogHDV.showNotify(activity, message, null,
							activity.getString(R.string.ok), null);
				}
			}
			if (code == 200) {
				// A fresh login fetches the updated user, whose coin is copied into a final local
				// for the UI-thread runnable.
				InfoUser user = network.login(activity, infoUser.getId_user());
				activity.setInfoUser(user);
				final long coin = user.getCoin();
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						activity.setCoin(coin);
					}
				});
				DialogHDV.showNotify(activity, message, null,
						activity.getString(R.string.ok), null);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Posted to the UI thread because removing the item changes the fragment's
						// views.
						if (fragment != null)
							fragment.removeItemSendInvite();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
