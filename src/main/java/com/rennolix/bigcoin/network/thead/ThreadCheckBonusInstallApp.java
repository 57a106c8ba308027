/*
 * Asks the server whether the user has earned an install-app campaign bonus, optionally with an
 * answer to a verification question, and shows the result. The caller may be a
 * GetCoinDetailFragment or a GetCoinAskFragment, and the type decides what follows. For the detail
 * fragment, a 969 error on a question-verified campaign switches to loading the question. For the
 * ask fragment, OK on the success dialog returns to the first fragment. A credited bonus starts a
 * coin reload and, when status_check_bonus is non-zero, flags the campaign tab for reload and
 * marks history as changed.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinAskFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckBonusInstallApp extends Thread {
	private BaseFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;
	private String id_campaign;
	private String question_answer;
	private String question_id;
	private CampaignItem campaignItem;

	public ThreadCheckBonusInstallApp(BaseFragment fragment, CampaignItem campaignItem, String question_answer, String question_id) {
		this.fragment = fragment;
		this.campaignItem = campaignItem;
		this.question_answer = question_answer;
		this.question_id = question_id;
		// The campaign id comes from getCampaign_id.
		this.id_campaign = campaignItem.getCampaign_id();
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}

	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		InfoUser infoUser = activity.getInfoUser();
		// With no logged-in user, the loading dialog is shown and cancelled and no request is
		// made.
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				final CheckBonusInstallApp item = network.checkBonusInstallApp(activity, infoUser.getId_user(), infoUser.getTime_server(), id_campaign, question_answer, question_id);
				if (item.getCodeError() != 200) {
					// Example: use_question_verify 1, a detail fragment and code 969 start
					// ThreadLoadCampaignQuestion, and run returns before both the notify dialog
					// and the final cancel. The same code from an ask fragment falls through to
					// the notify dialog.
					if (campaignItem.getUse_question_verify() == 1 && GetCoinDetailFragment.class.isInstance(fragment) && item.getCodeError() == 969) {
						new ThreadLoadCampaignQuestion((GetCoinDetailFragment) fragment, campaignItem).start();
						return;
					}
					DialogHDV.showNotify(activity, item.getMessageError(), null, activity.getString(R.string.ok), null);
				} else {
					// codeError 200 alone only shows the message; code must also be 200 before
					// coins are reloaded.
					if (item.getCode() == 200) {
						try {
							// Separate try blocks keep a failed reload start from blocking the tab
							// flag or the message.
							new ThreadReloadCoin(activity).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (item.getStatus_check_bonus() != 0) {
								// Other BaseFragment types skip the tab flag but still reach
								// setChangeHistory, whose cast needs a MainActivity.
								if (GetCoinDetailFragment.class.isInstance(fragment)) {
									((GetCoinDetailFragment) fragment).getFragmentTabGetCoin().setIsReloadCampaign(true);
								} else if (GetCoinAskFragment.class.isInstance(fragment)) {
									((GetCoinAskFragment) fragment).getFragmentTabGetCoin().setIsReloadCampaign(true);
								}
								((MainActivity) activity).setChangeHistory();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A fragment of any other type gets no success message.
					if (GetCoinDetailFragment.class.isInstance(fragment)) {
						DialogHDV.showNotify(activity, item.getMessage(), null, activity.getString(R.string.ok), null);
					} else if (GetCoinAskFragment.class.isInstance(fragment)) {
						DialogHDV.showNotify(activity, item.getMessage(), null, activity.getString(R.string.ok), new DialogHDVCallback() {
							@Override
							public void okDialog() {
								((MainActivity) activity).backFirstFragment();
							}

							@Override
							public void cancelDialog() {

							}
						});
					}
				}
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				// Connection, DNS, socket and timeout failures show the network dialog; every
				// other exception shows a toast instead.
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
		}
		DialogLoading.cancel();
	}
}
