/*
 * Builds the list page for pending-install history, using the same flow as the other history
 * lists. It inflates the shared list layout, binds a HistoryInstallAdapter over an empty list, and
 * starts ThreadGetHistoryPendingInstall while the progress bar shows. updateListPending posts back
 * to the UI thread to redraw the list and to choose between showing the rows and the empty-state
 * message.
 */
package com.rennolix.bigcoin.fragment.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.HistoryInstallAdapter;
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryPendingInstall;

import java.util.ArrayList;

public class HistoryPendingView {
	private MainActivity activity;
	private HistoryFragment fragment;
	private View view, viewNotHistory;
	private ListView listView;
	private View progressBar;
	/**
	 * The list passed to the adapter. Its size gates loadList and picks the empty-state display.
	 */
	private ArrayList<HistoryInstallItem> listItem;
	private HistoryInstallAdapter adapter;

	public HistoryPendingView(HistoryFragment fragment) {
		this.fragment = fragment;
		// The fragment must already be attached to a MainActivity, or this cast fails.
		activity = (MainActivity) fragment.getActivity();
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.history_list_layout, null);
		setupLayout();
		setupListener();
		setupValue();
		// setupValue must run before loadList, because loadList reads listItem.
		loadList();
	}

	public Activity getActivity() {
		return fragment.getActivity();
	}

	public View getView() {
		return view;
	}

	private void setupLayout() {
		listView = (ListView) view.findViewById(R.id.history_list_listview);
		progressBar = view.findViewById(R.id.history_list_progressbar);
		viewNotHistory = view.findViewById(R.id.history_list_txt_not_data);
	}

	private void setupListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}

	private void setupValue() {
		listItem = new ArrayList<HistoryInstallItem>();
		adapter = new HistoryInstallAdapter(activity, listItem);
		listView.setAdapter(adapter);
	}

	private void loadList() {
		// Always true at construction, so the first load always starts here, with only the
		// progress bar visible.
		if (listItem.size() == 0) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			viewNotHistory.setVisibility(View.GONE);
			new ThreadGetHistoryPendingInstall(this).start();
		}
	}

	public void refreshHistory() {
		// Starts a new load without showing the progress bar, so the existing rows stay on screen.
		new ThreadGetHistoryPendingInstall(this).start();
	}

	public HistoryInstallAdapter getAdapter() {
		return adapter;
	}

	public void updateListPending() {
		try {
			// Uses the activity captured at construction, so this still posts to that activity's
			// UI thread after the fragment detaches.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// An empty result still shows the list, with the empty-state message
						// turned on.
						if (listItem.size() == 0) {
							viewNotHistory.setVisibility(View.VISIBLE);
						} else {
							viewNotHistory.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
