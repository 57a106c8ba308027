/*
 * Lets the user choose friends to invite from a paged grid, limits the selection to
 * max_number_invite, and sends the invitations on a background thread. More friends are requested
 * through ThreadLoadFriendFacebook when scrolling gets near the end of the grid. The public
 * setAfter and setIsEnd both clear flagload, which is what allows the next page request. A
 * check-all toggle selects the first entries up to the limit, and a counter shows the selected
 * count against the limit. Changes to selection flags appear in the grid only after the adapter is
 * notified.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.InviteFacebookAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.FriendFBInviteItem;
import com.rennolix.bigcoin.network.thead.ThreadInviteFriendFacebook;
import com.rennolix.bigcoin.network.thead.ThreadLoadFriendFacebook;
import com.rennolix.bigcoin.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class InviteFacebookFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private GridViewWithHeaderAndFooter gridView;

	private TextView txtNumberFriend;

	private TextView txtCheckAll;

	private View btnCheckAll;

	private View btnSend;

	private InviteFacebookAdapter adapter;

	/**
	 * listItem holds the friends shown in the grid; listHideFriend holds extra friends that are
	 * appended to it only when setIsEnd(true) is called.
	 */
	private ArrayList<FriendFBInviteItem> listItem;
	private ArrayList<FriendFBInviteItem> listHideFriend;

	private View footerLoading;

	/**
	 * This is the paging cursor passed to the next load; it is null until setAfter is first
	 * called.
	 */
	private String after; // page

	/**
	 * flagload stops a second load from starting while one is pending; once isEnd is true, no
	 * further loads start.
	 */
	private boolean flagload = false;
	private boolean isEnd = false;

	/**
	 * This is the selection limit, 20 by default; onScroll also uses it as the distance from the
	 * end at which the next page is requested.
	 */
	private int max_number_invite = 20;

	// ==================================
	// override----------------------------------------------------------------------------------------------
	// ==================================

	@Override
	protected void initView() {
		createView();
	}

	@Override
	protected void initData() {
	}

	// ==================================
	// method----------------------------------------------------------------------------------------------
	// ==================================

	private void createView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerLoading = inflater.inflate(R.layout.footer_loading, null);

		btnSend = view.findViewById(R.id.invite_facebook_btn_send);
		txtNumberFriend = (TextView) view.findViewById(R.id.invite_facebook_txt_numberinvite);

		gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.invite_facebook_gridview);
		gridView.addFooterView(footerLoading);
		// The list is created only when absent, so entries set earlier through setListItem survive
		// the view being rebuilt.
		if (listItem == null)
			listItem = new ArrayList<FriendFBInviteItem>();
		adapter = new InviteFacebookAdapter(getBaseActivity(), listItem);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);

		// lan dau vao khong co gi thi set text = 0
		setTextNumberFriend(0);

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ThreadInviteFriendFacebook(InviteFacebookFragment.this).start();
			}
		});

		setupBtnCheckAll();
	}
	
	private void setupBtnCheckAll() {

		btnCheckAll = view.findViewById(R.id.invite_facebook_btn_check_all);
		txtCheckAll = (TextView) view.findViewById(R.id.invite_facebook_check_all_name);

		btnCheckAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checking first clears every flag and then marks the first min(size, limit)
				// entries. For example, 35 friends with a limit of 20 selects positions 0 to 19
				// and shows "20 / 20", while 7 friends selects all 7 and shows "07 / 20".
				if (!btnCheckAll.isSelected()) {
					selectCheckAll(true);
					for (int i = 0; i < listItem.size(); i++) {
						listItem.get(i).setIsSelect(false);
					}
					int max = max_number_invite;
					if (listItem.size() < max)
						max = listItem.size();
					for (int i = 0; i < max; i++) {
						listItem.get(i).setIsSelect(true);
					}
					setTextNumberFriend(max);

					// The grid scrolls back to the top only when at least one friend was selected.
					if (max > 0)
						gridView.smoothScrollToPosition(0);

					notifyDataSetChanged();
				} else {
					// Unchecking clears every selection, including friends that were picked one by
					// one.
					selectCheckAll(false);
					for (int i = 0; i < listItem.size(); i++) {
						listItem.get(i).setIsSelect(false);
					}
					setTextNumberFriend(0);
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The selected state goes to both the button and its background view, and the background is
	 * visible only while the toggle is selected. The label is redrawn on every call using the
	 * current limit.
	 */
	private void selectCheckAll(boolean seleted) {
		if (seleted) {
			btnCheckAll.setSelected(true);
			view.findViewById(R.id.invite_facebook_check_all_background).setVisibility(View.VISIBLE);
			view.findViewById(R.id.invite_facebook_check_all_background).setSelected(seleted);
		} else {
			btnCheckAll.setSelected(false);
			view.findViewById(R.id.invite_facebook_check_all_background).setVisibility(View.GONE);
			view.findViewById(R.id.invite_facebook_check_all_background).setSelected(seleted);
		}
		txtCheckAll.setText(getActivity().getString(R.string.invite_facebook_autoinvite, max_number_invite));
	}

	/**
	 * Changing the limit does not trim existing selections or redraw the counter.
	 */
	public void setMax_number_invite(int max_number_invite) {
		this.max_number_invite = max_number_invite;
	}

	public ArrayList<FriendFBInviteItem> getListItem() {
		if (listItem == null)
			listItem = new ArrayList<FriendFBInviteItem>();
		return listItem;
	}

	public ArrayList<FriendFBInviteItem> getListHideFriend() {
		if (listHideFriend == null)
			listHideFriend = new ArrayList<FriendFBInviteItem>();
		return listHideFriend;
	}

	/**
	 * The new entries are copied into the existing list instance instead of replacing it, so the
	 * list the adapter was built over keeps its identity.
	 */
	public void setListItem(ArrayList<FriendFBInviteItem> listItem) {
		if (this.listItem == null)
			this.listItem = new ArrayList<FriendFBInviteItem>();
		this.listItem.clear();
		this.listItem.addAll(listItem);
	}

	public void setListHideFriend(ArrayList<FriendFBInviteItem> listItem) {
		if (this.listHideFriend == null)
			this.listHideFriend = new ArrayList<FriendFBInviteItem>();
		this.listHideFriend.clear();
		this.listHideFriend.addAll(listItem);
	}

	/**
	 * Values below 10 get one leading zero: 5 with a limit of 20 shows "05 / 20", while 12 shows
	 * "12 / 20".
	 */
	public void setTextNumberFriend(int totalPosition) {
		try {
			String text;
			if (totalPosition < 10)
				text = "0" + totalPosition + " / " + max_number_invite;
			else
				text = totalPosition + " / " + max_number_invite;
			txtNumberFriend.setText(text);
		} catch (Exception e) {

		}
	}

	// ==================================
	// life cycle----------------------------------------------------------------------------------------------
	// ==================================

	@Override
	public void onStart() {
		super.onStart();

		if (isActiveMainActivity())
			getMainActivity().setTitleApp(getString(R.string.campaign_invite_facebook), MainActivity.INDEX_REWARD);

		// The check-all button is reset every time the fragment starts; the counter shows the
		// friends still selected.
		adapter.notifyDataSetChanged();
		setTextNumberFriend(adapter.getTotalSelected());
		selectCheckAll(false);

		// The jump to the top waits 200 ms on a Handler bound to the calling thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				gridView.setSelection(0);
			}
		}, 200);
	}

	// ==================================
	// override event----------------------------------------------------------------------------------------------
	// ==================================

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// Deselecting is always allowed. Selecting is refused with a notice once the adapter's
			// count reaches the limit. Any exception, such as a position outside listItem, is
			// printed and then ignored.
			boolean isSelect = listItem.get(position).isSelect();
			if (isSelect) {
				adapter.changeSelection(position);
				int total = adapter.getTotalSelected();
				setTextNumberFriend(total);
			} else {
				int total = adapter.getTotalSelected();
				if (total >= max_number_invite) {
					DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.invite_facebook_maxinvite, max_number_invite), null,
							getActivity().getString(R.string.ok), null);
				} else {
					adapter.changeSelection(position);
					total = adapter.getTotalSelected();
					setTextNumberFriend(total);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// A load starts once the end of the visible range comes within max_number_invite of the
		// total. For example, with 60 items and a limit of 20, it starts when firstVisibleItem
		// plus visibleItemCount reaches 40.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - max_number_invite) {
			if (!flagload && !isEnd) {
				flagload = true;
				new ThreadLoadFriendFacebook(InviteFacebookFragment.this, after).start();
			}
		}
	}

	/**
	 * Clearing flagload allows another request. When the end is reached, the hidden friends are
	 * appended to listItem without notifying the adapter, and the loading footer is hidden on the
	 * UI thread; otherwise the footer is shown.
	 */
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
		flagload = false;
		if (isEnd) {
			listItem.addAll(listHideFriend);
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							footerLoading.findViewById(R.id.footer_loading).setVisibility(View.GONE);
						} catch (Exception e) {

						}
					}
				});
			} catch (Exception e) {
			}
		} else {
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							footerLoading.findViewById(R.id.footer_loading).setVisibility(View.VISIBLE);
						} catch (Exception e) {

						}
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Storing the next cursor also clears flagload, so the following scroll can request that page.
	 */
	public void setAfter(String after) {
		this.after = after;
		flagload = false;
	}

	/**
	 * The notification is posted to the UI thread so it can be called from worker threads; the
	 * fragment must still be attached, because getActivity is used without a check.
	 */
	public void notifyDataSetChanged() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	// Getter/setter----------------------------------------------------------------------------------------------
	// ==================================

	public InviteFacebookAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected int getResIdLayout() {
		return R.layout.invite_facebook_layout;
	}

}
