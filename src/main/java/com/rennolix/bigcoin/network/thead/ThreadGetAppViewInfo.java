/*
 * Fetches app-view info for the user after a 500 ms pause and publishes its app list to the
 * BigcoinApplication on the UI thread. If a fragment was given, the thread also refreshes that
 * fragment's list. The response is parsed into an AppViewItem only when its JSON passes
 * AppViewItem.check. When no item results, an empty list is published instead, so the
 * application's list is replaced unless an exception ends the run first. Any such exception is
 * only printed.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.ListAppViewFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThreadGetAppViewInfo extends Thread{
	private BaseActivity activity;
	/**
	 * Null when built with the activity-only constructor, which skips the fragment refresh.
	 */
	private ListAppViewFragment listFragment;
	
	private InfoUser infoUser;
	private HDVNetwork network;
	
	private AppViewItem item;
	
	public ThreadGetAppViewInfo(ListAppViewFragment listFragment) {
		this.listFragment = listFragment;
		// The fragment must be attached here, since its activity is read only once.
		this.activity = (BaseActivity) listFragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}
	
	public ThreadGetAppViewInfo(BaseActivity activity){
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(500);
			String response = network.getAppViewInfo(activity, infoUser);
			JSONObject object = null;
			if (response != null) {
				object  = new JSONObject(response);
				// JSON that fails check leaves item null, which leads to the empty-list branch.
				if (AppViewItem.check(object)) {
					item = AppViewItem.fromString(object.toString());
				}
			}
			if (item != null) {
				final ArrayList<AppViewItem> listItem = item.getList_view_apps();
				try {
					// An empty "list_view_apps" array in the JSON empties the parsed list too. A
					// missing key throws, is printed, and leaves the list as parsed.
					if (object.getJSONArray("list_view_apps").length() == 0){
						listItem.removeAll(listItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A null list publishes nothing and skips the refresh.
							if (listItem != null) {
								BigcoinApplication app = (BigcoinApplication) activity.getApplication();
								app.setListAppView(listItem);
								if (listFragment != null) {
									updateListFragment();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ArrayList<AppViewItem> listItem = new ArrayList<>();
							BigcoinApplication app = (BigcoinApplication) activity.getApplication();
							app.setListAppView(listItem);
							if (listFragment != null) {
								updateListFragment();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateListFragment(){
		listFragment.updateListView();
	}
}
