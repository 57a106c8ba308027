/*
 * Builds the list page for the history of money and coin exchanges. It inflates the shared list
 * layout, binds a HistoryMoneyAdapter over its own item list, and starts
 * ThreadGetHistoryMoneyExchange with a progress bar showing. updateListHistory posts its work to
 * the UI thread, so it can be called from a background thread. It redraws the list and swaps the
 * progress bar for either the list or the empty-state message. Tapping an entry shows its serial
 * and card code in a dialog. On OK, it copies a dial string built from the code to the clipboard.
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
import com.rennolix.bigcoin.adapter.HistoryMoneyAdapter;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryMoneyExchange;
import com.rennolix.bigcoin.util.DeviceUtil;

import java.util.ArrayList;

/**
 * Hien thi lich su doi money & xu
 */
public class HistoryMoneyExchangeView {
	/**
	 * Cast from the fragment's activity at construction, so the fragment must already be attached
	 * to a MainActivity.
	 */
	private MainActivity activity;
	private HistoryFragment fragment;
	private View view, viewNotHistory;
	private ListView listView;
	private View progressBar;
	/**
	 * Handed to the adapter in setupValue. Its size decides whether a load starts and whether the
	 * empty-state message shows.
	 */
	private ArrayList<HistoryMoneyItem> listItem;
	private HistoryMoneyAdapter adapter;
	
	public HistoryMoneyExchangeView(HistoryFragment fragment) {
		this.fragment = fragment;
		activity  = (MainActivity) fragment.getActivity();
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so whoever takes getView's result must attach it to a
		// container.
		view = inflater.inflate(R.layout.history_list_layout, null);
		// The order matters: setupLayout finds the views the later steps use, and setupValue
		// creates listItem, which loadList reads.
		setupLayout();
		setupListener();
		setupValue();
		loadList();
	}
	
	public Activity getActivity(){
		return fragment.getActivity();
	}
	
	public View getView(){
		return view;
	}
	
	private void loadList() {
		// At construction this is always true, because setupValue has just created an empty list.
		if (listItem.size() == 0) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			viewNotHistory.setVisibility(View.GONE);
			new ThreadGetHistoryMoneyExchange(this).start();
		}
	}
	
	private void setupLayout(){
		listView = (ListView) view.findViewById(R.id.history_list_listview);
		progressBar = view.findViewById(R.id.history_list_progressbar);
		viewNotHistory = view.findViewById(R.id.history_list_txt_not_data);
	}
	
	private void setupListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// An out-of-range position throws and is caught below, so the tap then does
					// nothing.
					final HistoryMoneyItem item = listItem.get(position);
					String notify = activity.getString(R.string.convert_award_so_seri) + "\n" 
							+ item.getSeri() + "\n"
							+ activity.getString(R.string.convert_award_ma_the) + "\n" 
							+ item.getMa_the() + "\n\n"
							+ activity.getString(R.string.convert_award_copy_nap_the) + "?";
										
					DialogHDV.showNotify(activity, notify, activity.getString(R.string.cancel), activity.getString(R.string.ok), new DialogHDVCallback() {
						
						@Override
						public void okDialog() {
							try {
								// For a card code of 123456 this gives *100*123456#. That string
								// is copied and also formatted into the toast text.
								String code = "*100*" + item.getMa_the() + "#";
								DeviceUtil.copyTextToClipboard(activity, code);
								String notifyAfterShowDialog = activity.getString(R.string.convert_award_copy_finish_dialog, code);								
								ToastHDV.show(activity, notifyAfterShowDialog);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void cancelDialog() {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void setupValue(){
		listItem = new ArrayList<HistoryMoneyItem>();
		adapter = new HistoryMoneyAdapter(activity, listItem);
		listView.setAdapter(adapter);
	}
	
	public void refreshHistory(){
		// Unlike loadList, this neither checks the list nor shows the progress bar, so the current
		// rows stay visible while the load runs.
		new ThreadGetHistoryMoneyExchange(this).start();
	}
	
	public  HistoryMoneyAdapter getAdapter(){
		return adapter;
	}
	
	public void updateListHistory() {
		try {
			// The activity comes from the fragment each time. If the fragment has no activity, the
			// call fails and the outer catch prints the error.
			getActivity().runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try {
						adapter.notifyDataSetChanged();
						// The list is made visible even when it is empty. The empty-state message
						// is then toggled by the item count.
						listView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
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
