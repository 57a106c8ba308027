/*
 * Loads the bonus-type list for the current user into the ConvertAwardFragment's adapter, then
 * asks the fragment to refresh. It stops early if the user has no id or the fragment's activity is
 * gone, destroyed or finishing. A non-200 code shows the server's message. Network exceptions show
 * the network error dialog, and other exceptions are printed. The adapter fill is posted to the UI
 * thread, while the refresh is called from this thread afterwards.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.ConvertAwardAdapter;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.model.TypeBonusItemParent;
import com.rennolix.bigcoin.model.TypeBonusList;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetConvertAwardType extends Thread{
	private BaseActivity activity;
	private HDVNetwork network;
	
	private ConvertAwardFragment fragment;
	
	public ThreadGetConvertAwardType(ConvertAwardFragment fragment) {
		this.fragment = fragment;
		// Used only to reach the network object; run() re-reads the activity from the fragment.
		this.activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		// User info comes from the activity captured at construction, before it is re-read below.
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				activity = (BaseActivity) fragment.getActivity();
				// A detached fragment has no activity left to load into.
				if (activity == null) {
					return;
				}
				// isDestroyed exists only from API 17; older versions rely on the isFinishing
				// check alone.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		            if (activity.isDestroyed()) {
		               return;
		            }
		        }
				if (activity.isFinishing()) {
					return;
				}
				TypeBonusList listTypeBonus = network.getListTypeBonus(activity, infoUser.getId_user(),infoUser.getTime_server());
				if (listTypeBonus.getCodeError() != 200) {
					DialogHDV.showNotify(activity, listTypeBonus.getMessageError(), null, activity.getString(R.string.ok), null);
				} else {
					try {
						// An interrupt during this pause is ignored and loading continues.
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					final ConvertAwardAdapter adapter = fragment.getAdapter();
					final ArrayList<TypeBonusItemParent> listType = listTypeBonus.getListType();
					// An empty type list leaves the adapter's current items in place.
					if(listType.size() > 0){
						// The adapter's list is changed on the UI thread, where its ListView reads it,
						// before the refresh below is posted.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								ArrayList<TypeBonusItemCard> listItem = adapter.getListItem();
								// Clearing first means the adapter holds only this response's
								// cards. For example, two types with 2 and 3 cards give 5 items,
								// in type order.
								listItem.clear();
								// Flatten the cards of every type, copying the parent's info onto each card
								for (TypeBonusItemParent parent : listType) {
									for (TypeBonusItemCard children : parent.getList()) {
										children.setType(parent.getType());
										children.setName_network(parent.getName_network());
										children.setName_card(parent.getName_card());
										children.thumbnail = parent.thumbnail;
										listItem.add(children);
									}
								}
							}
						});
					}
				}
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Reached after success, a server error or a caught exception, but not after the
				// early returns. A failure here is only printed.
				fragment.updateListConvertAward();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
