/*
 * Marks each notification held by the application as seen or unseen, using ids stored in shared
 * preferences, then shows the unseen count on MainActivity. The marking runs on this thread, while
 * the count is worked out and set on the UI thread from the same listModels.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class ThreadGetNotify extends  Thread {

	private BaseActivity activity;
	
	private ArrayList<NotifyModel> listModels;
	
	public ThreadGetNotify(BaseActivity activity) {
		this.activity = activity;
		listModels = new ArrayList<NotifyModel>();
	}
	
	@Override
	public void run() {
		try{
			// Replaced by the application's list, so setSeen acts on the objects that
			// getListNotify returns.
			listModels = ((BigcoinApplication)activity.getApplication()).getListNotify();
			for(final NotifyModel model : listModels){
				model.setSeen(checkNotificationSeen(model));
			}
			try{
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try{
							updateUI();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Count is the listed notifications not marked seen: 5 notifications with "3,7" stored gives 3.
	 * Stored ids not in the current list do not lower the count.
	 */
	private void updateUI(){
		int countUnseen = 0;
		for(NotifyModel model : listModels){
			if(!model.isSeen()){
				countUnseen++;
			}
		}
		((MainActivity)activity).setNotificationNumber(countUnseen);
	}
	
	private boolean checkNotificationSeen(NotifyModel model){
		// The stored value is read again for every notification. Ids are compared as text, so
		// "3,7" matches ids 3 and 7, but a stored " 7" with a space would not match.
		String notificationSeen = SharedPreferencesGlobalUtil.getValue(activity, "notification_id");
		if(notificationSeen == null){
			notificationSeen = "";
		}
		// With nothing stored, split gives one empty entry, which no integer id matches, so every
		// notification counts as unseen.
		String[] arrSeens = notificationSeen.split(",");
		for(int i=0; i< arrSeens.length;i++){
			if(Integer.toString(model.getId()).equalsIgnoreCase(arrSeens[i])){
				return true;
			}
		}
		
		return false;
	}

}
