/*
 * Lists the notifications held by BigcoinApplication. A tap is accepted at most once per second
 * and starts a worker thread. That thread shows a loading dialog and fetches the notification's
 * detail through the base activity's network object. On the UI thread it then marks the item seen
 * and pushes a WebViewFragment with the content. Seen ids are stored in shared preferences under
 * "notification_id" as a comma-separated string. MainActivity's notification count is lowered only
 * the first time an id is stored. The dialog is cancelled whether or not the fetch worked.
 */
package com.rennolix.bigcoin.fragment.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.NotificationAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ListNotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView lvNotification;
	private WebViewFragment webViewFragment;
	private long timeClick;

	@Override
	protected int getResIdLayout() {
		return R.layout.list_notification_layout;
	}

	@Override
	protected void initView() {
		setupLayout();
	}

	@Override
	protected void initData() {
		updateListView();
	}

	private void setupLayout() {
		lvNotification = (ListView) view.findViewById(R.id.lv_list_notification);
		lvNotification.setOnItemClickListener(this);
	}

	private void updateListView() {
		// The adapter is built over the list the application object returns.
		ArrayList<NotifyModel> listNotification = ((BigcoinApplication)getActivity().getApplication()).getListNotify();
		NotificationAdapter notificationAdapter = new NotificationAdapter(
				getContext(), 1, listNotification);
		lvNotification.setAdapter(notificationAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int pos,
			long id) {
		// This is the same one-second throttle as in FQAListFragment.
		if(System.currentTimeMillis() - timeClick > 1000) {
			timeClick = System.currentTimeMillis();
			new Thread() {
				@Override
				public void run() {
					try {
						// A failure to show the dialog is ignored, so the fetch still goes ahead.
						DialogLoading.showLoading(getActivity(), getActivity().getString(R.string.loading));
					} catch(Exception e) {
					}
					final String content;
					try {
						final NotificationAdapter adapter = ((NotificationAdapter)lvNotification.getAdapter());
						// pos is the value captured at tap time, read from the adapter's own list.
						final NotifyModel item = adapter.getListNotification().get(pos);
						
						// The network call blocks this worker thread, not the UI thread.
						content = getBaseActivity().getNetwork().getNotifyDetail(getActivity(), String.valueOf(item.getId()), getBaseActivity().getInfoUser());
						
						// View changes and the fragment push are posted to the UI thread, because
						// Android views may only be changed there.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									setNotificationSeen(item);
									adapter.notifyDataSetChanged();
									
									if(isActiveMainActivity()) {
										getMainActivity().nextFragment(new WebViewFragment(content));
									}
								} catch(Exception e) {
								}
							}
						});
					} catch(Exception e) {
					}
					try {
						// This can run before the posted Runnable does, since runOnUiThread only
						// queues it. Any failure above, such as a lost activity or a network
						// error, skips navigation but still reaches this cancel.
						DialogLoading.cancel();
					} catch(Exception e) {
					}
				}
			}.start();	
		}
	}
	
	private void setNotificationSeen(NotifyModel item) {
		String notifyID = SharedPreferencesGlobalUtil.getValue(getActivity(), "notification_id");
		if(notifyID == null) {
			notifyID = "";
		}
		// Example: a stored value of "3,7," splits into ["3","7"] because String.split drops
		// trailing empty strings. Id 9 is not found, so the value becomes "3,7,9," and the count
		// goes down by one. An empty value splits into [""], which matches no id.
		String[] arr = notifyID.split(",");
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(arr));
		if(!list.contains(Integer.toString(item.getId()))) {
			notifyID += item.getId() + ",";
			SharedPreferencesGlobalUtil.setValue(getActivity(), "notification_id", notifyID);
			if(isActiveMainActivity()) {
				int num = getMainActivity().getNotificationNumber();
				num -= 1;
				getMainActivity().setNotificationNumber(num);
			}
		}
		// The item is marked seen even when its id was already stored.
		item.setSeen(true);
	}

	@Override
	public void processNotification(String strData) {
		NotifyTransferItem item = new NotifyTransferItem();
		item.setIndexTab(MainActivity.INDEX_CURRENT);
		item.setData(strData);
		
		((MainActivity)getActivity()).backFirstFragmentWithNotify(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set only under MainActivity.
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getString(R.string.more_notify), MainActivity.INDEX_MORE);
		}
	}
}
