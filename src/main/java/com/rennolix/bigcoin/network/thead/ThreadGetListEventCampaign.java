/*
 * Fetches the event campaign list for the current user on a background thread and stores it on the
 * application object. The user id and the server time, as a string, are sent with the request. A
 * code other than 200 shows the server's message instead of storing anything.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.EventCampaignList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadGetListEventCampaign extends Thread {

	private BaseActivity activity;
	
	private InfoUser infoUser;
	
	private HDVNetwork network;
	
	private DailyRewardFragment fragment;
	
	public ThreadGetListEventCampaign(BaseActivity activity) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}
	
	public ThreadGetListEventCampaign(DailyRewardFragment dailyRewardFragment) {
		this.fragment = dailyRewardFragment;
		activity = (BaseActivity) fragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		try{
			EventCampaignList resultFromServer = network.getListEventCampaign(activity,infoUser.getId_user(),String.valueOf(infoUser.getTime_server()));
			// Any non-200 code leaves the stored campaign list as it was.
			if(resultFromServer.getCodeError() != 200){
				DialogHDV.showNotify(activity, resultFromServer.getMessageError(), null, activity.getString(R.string.ok), null);
			}else{
				((BigcoinApplication)activity.getApplication()).setListEventCampaign(resultFromServer.getListItem());
			}
			
		}catch(Exception e){
			// Any exception, including one from a null result, is only printed, and the user sees
			// nothing.
			e.printStackTrace();
		}
	}
	
}
