/*
 * Loads the user's money-exchange history into the HistoryMoneyExchangeView's adapter. It stops
 * early without a user id, or when the view's activity is gone, destroyed or finishing. On a 200
 * response it pauses 500 ms and refreshes the view. It then posts a refill of the adapter's list
 * onto the UI thread and refreshes again at the end. A non-200 code shows the server's message,
 * and network exceptions show the network error dialog.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.history.HistoryMoneyExchangeView;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.HistoryMoneyList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetHistoryMoneyExchange extends Thread{
	private HistoryMoneyExchangeView view;
	
	private BaseActivity activity;
	private HDVNetwork network;
	
	public ThreadGetHistoryMoneyExchange(HistoryMoneyExchangeView view) {
		this.view = view;
		// Used only to reach the network object; run() re-reads the activity from the view.
		activity = (BaseActivity) view.getActivity();
		network = activity.getNetwork();
	}
	
	@Override
	public void run() {
		// User info comes from the activity captured at construction.
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			activity = (BaseActivity) view.getActivity();
			// A detached view has no activity left to load into.
			if (activity == null) {
				return;
			}
			// isDestroyed exists only from API 17; older versions rely on isFinishing alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            if (activity.isDestroyed()) {
	               return;
	            }
	        }
			if (activity.isFinishing()) {
				return;
			}
			try {
				HistoryMoneyList list = network.getHistoryMoneyExchange(activity,infoUser.getId_user(),infoUser.getTime_server());
				// On a server error the adapter is left untouched, but the final refresh still
				// runs.
				if (list.getCodeError()!=200) {
					DialogHDV.showNotify(activity, list.getMessageError(), null, activity.getString(R.string.ok), null);
				} else {
					try {
						// An interrupt here skips the refill through the inner catch, which only
						// prints it.
						Thread.sleep(500);
						view.updateListHistory();
						final ArrayList<HistoryMoneyItem> listItem = view.getAdapter().getListItem();
						final ArrayList<HistoryMoneyItem> listReturnItem = list.getListItem();
						// The adapter's list is refilled in place, keeping the same list object. The
						// change runs on the UI thread, where the list view reads it, between the two
						// refreshes.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listItem.clear();
								// For example, an adapter holding 3 old items and a response of 5
								// ends with exactly those 5.
								listItem.addAll(listReturnItem);
							}
						});
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (ConnectTimeoutException | UnknownHostException
					| SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs after success, a server error or a caught exception, but not after the
				// early returns. A failure here is only printed.
				view.updateListHistory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
