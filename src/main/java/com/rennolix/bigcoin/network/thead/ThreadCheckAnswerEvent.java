/*
 * Sends a user's answer to an event question and shows the server's reply in a dialog. The loading
 * dialog opens at the start of run and is cancelled at the end on every path. On a 200 reply, the
 * OK button calls onBackPressed and leaves the event screen; an error reply or an exception leaves
 * the user in place.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.EventCampaignFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.CheckEventCampaign;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadCheckAnswerEvent extends Thread {
	private EventCampaignFragment fragment;
	private String idEvent;
	private String answer;
	private MainActivity activity;
	private HDVNetwork network;
	private InfoUser infoUser;
	
	
	
	public ThreadCheckAnswerEvent(EventCampaignFragment fragment, String idEvent, String answer) {
		this.fragment = fragment;
		this.idEvent = idEvent;
		this.answer = answer;
		
		// The fragment must be attached here; a null user only fails later, in run, where it shows
		// the network error dialog.
		activity = (MainActivity) fragment.getActivity();
		
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}

	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			// The server time is sent as its decimal string.
			final CheckEventCampaign item = network.checkAnswerEvent(activity, idEvent, answer, infoUser.getId_user(), String.valueOf(infoUser.getTime_server()));
			if(item.getCodeError() != 200){
				DialogHDV.showNotify(activity,item.getMessageError(), null, activity.getString(R.string.ok), null);
			} else {
				DialogHDV.showNotify(activity,item.getMessage(), null, activity.getString(R.string.ok), new DialogHDVCallback() {
					
					@Override
					public void okDialog() {
						activity.onBackPressed();
					}
					
					@Override
					public void cancelDialog() {
						
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, not only a network one, shows the network error dialog.
			DialogErrorNetwork.show(activity);
		}
		// This sits outside the try, so it runs after success, an error reply or an exception.
		DialogLoading.cancel();
	}

}
