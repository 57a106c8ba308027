/*
 * Shows FQAItem entries in a ListView through FQAAdapter. Tapping an entry starts ThreadGetFQA
 * with that entry's id_parent and level. Taps are accepted at most once per second. The list is
 * set only by the one-argument constructor. With the no-argument constructor, listItem stays null
 * and is handed to the adapter as is.
 */
package com.rennolix.bigcoin.fragment.more;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.FQAAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.FQAItem;
import com.rennolix.bigcoin.network.thead.ThreadGetFQA;

import java.util.ArrayList;

public class FQAListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList<FQAItem> listItem;
	private FQAAdapter adapter;
	/**
	 * Starts at 0, so the first tap always passes the one-second check.
	 */
	private long timeClick;

	public FQAListFragment() {
	}

	/**
	 * The framework rebuilds fragments through the no-argument constructor, so after a rebuild
	 * listItem is null.
	 */
	@SuppressLint("ValidFragment")
	public FQAListFragment(ArrayList<FQAItem> listFQA) {
		this.listItem = listFQA;
	}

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
		listView = (ListView) view.findViewById(R.id.lv_list_notification);
		listView.setOnItemClickListener(this);
	}

	private void updateListView() {
		adapter = new FQAAdapter(getBaseActivity(), listItem);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: a tap accepted at 5000 ms sets timeClick to 5000. A tap at 5800 ms is ignored
		// because 800 is not above 1000, and a tap at 6001 ms is accepted.
		if (System.currentTimeMillis() - timeClick > 1000) {
			timeClick = System.currentTimeMillis();
			// position indexes listItem directly, which is the same list the adapter was built
			// from.
			FQAItem item = listItem.get(position);
			new ThreadGetFQA(this, item.getId_parent(), item.getLevel()).start();
		}
	}

	@Override
	public void processNotification(String strData) {
		NotifyTransferItem item = new NotifyTransferItem();
		item.setIndexTab(MainActivity.INDEX_CURRENT);
		item.setData(strData);

		if (isActiveMainActivity()) {
			getMainActivity().backFirstFragmentWithNotify(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the title on each resume.
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getString(R.string.more_fqa), MainActivity.INDEX_MORE);
		}
	}

}
