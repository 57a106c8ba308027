/*
 * Shows a list of apps to view; tapping an entry opens its store link when a connection is
 * available. On every start, the list is reloaded from the application object and an empty-state
 * view is toggled. If a non-empty string is stored under "key_view_app", it is parsed into an item
 * and ThreadUpdateCoinByViewApp is started with it. Every notification, null included, is
 * forwarded to the main activity's first fragment.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.AppViewAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinByViewApp;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class ListAppViewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/** ListView */
	private ListView lvAppView;

	/**
	 * This is the time of the last accepted click in milliseconds; it starts at 0, so the first
	 * click always passes.
	 */
	private long timeClick;

	private ArrayList<AppViewItem> listItem;
	
	private View txtNotData;

	// ==================================
	// override----------------------------------------------------------------------------------------------
	// ==================================

	@Override
	protected void initView() {
		createView(view);
	}

	@Override
	protected void initData() {

	}

	// ==================================
	// method----------------------------------------------------------------------------------------------
	// ==================================

	private void createView(View view) {
		txtNotData = view.findViewById(R.id.lv_app_view_txt_not_data);
		lvAppView = (ListView) view.findViewById(R.id.lv_app_view);
		// The adapter may start over a null listItem; updateListView in onStart supplies the
		// application's list.
		AppViewAdapter adapter = new AppViewAdapter(getActivity(), 1, listItem);
		lvAppView.setAdapter(adapter);
		lvAppView.setOnItemClickListener(this);
	}
	
	public ArrayList<AppViewItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<AppViewItem> listItem) {
		this.listItem = listItem;
	}

	// ==================================
	// override event----------------------------------------------------------------------------------------------
	// ==================================

	private boolean isInternet = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignore clicks less than one second apart
		if (System.currentTimeMillis() - timeClick > 1000) {
			timeClick = System.currentTimeMillis();
			// The item is captured before the thread starts, so a list swap during the
			// connectivity check does not change which app is opened.
			final AppViewItem item = listItem.get(position);
			final HDVNetwork network = getBaseActivity().getNetwork();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Connectivity is checked off the UI thread, and the result reaches the UI
						// runnable through the isInternet field. Exceptions, for example from an
						// activity that has detached, are swallowed silently.
						isInternet = network.checkInternet(getContext());
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (isInternet) {
										// The item is cached once the store has opened, so a link
										// that no app opens caches nothing. Without a connection,
										// nothing is cached or opened and no message is shown.
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl_store()));
										getActivity().startActivity(intent);

										item.cacheApp(getContext());
									}
								} catch (Exception e) {

								}
							}
						});

					} catch (Exception e) {

					}
				}
			}).start();
		}
	}

	@Override
	public void processNotification(String content) {
		// Unlike the fan-page list, this forwards every notification without looking at its
		// content.
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(content);
		((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}

	@Override
	public void onStart() {

		super.onStart();

		updateListView();

		// Only a non-empty stored string starts the coin update; AppViewItem.fromString builds the
		// item from it.
		String keyViewApp = "key_view_app";
		String appStr = SharedPreferencesGlobalUtil.getValue(getActivity(), keyViewApp);
		if (appStr != null && !appStr.isEmpty()) {
			AppViewItem appViewItem = AppViewItem.fromString(appStr);
			ThreadUpdateCoinByViewApp threadUpdateCoinByViewApp = new ThreadUpdateCoinByViewApp(this, appViewItem);
			threadUpdateCoinByViewApp.start();
		}

		if (isActiveMainActivity())
			getMainActivity().setTitleApp(getString(R.string.campaign_view_app), MainActivity.INDEX_REWARD);
	}

	/**
	 * This requires the view to exist, because it reads the adapter from lvAppView.
	 */
	public void updateListView() {
		AppViewAdapter adapter = (AppViewAdapter) lvAppView.getAdapter();
		// The list is read fresh from the application object, replacing any list set through
		// setListItem.
		listItem = ((BigcoinApplication) getActivity().getApplication()).getListAppView();
		adapter.setListItem(listItem);
		adapter.notifyDataSetChanged();
		// The empty-state view is visible exactly when the reloaded list has no entries.
		if (listItem.size() == 0)
			txtNotData.setVisibility(View.VISIBLE);
		else 
			txtNotData.setVisibility(View.GONE);
	}

	@Override
	protected int getResIdLayout() {
		return R.layout.list_app_view_layout;
	}

}
