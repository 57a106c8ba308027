/*
 * Backs a list of friend entries with a per-item selected flag, drawing each row with a name, an
 * avatar and a check mark whose highlight follows that flag. The flag lives on the
 * FriendFBInviteItem objects in the list passed to the constructor. getSelected and
 * getTotalSelected therefore report whatever changeSelection or outside code last toggled.
 * changeSelection(View, int) repaints only the row it is given, while changeSelection(int) has the
 * list rebind every visible row through getView.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.FriendFBInviteItem;

import java.util.ArrayList;

public class InviteFacebookAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Stored by reference rather than copied, so it is the caller's list and the one getListItem
	 * returns; changes made on either side show up on the next getView.
	 */
	private ArrayList<FriendFBInviteItem> listItem;
	private LayoutInflater layoutInflater;

	public InviteFacebookAdapter(BaseActivity activity,
			ArrayList<FriendFBInviteItem> listItem) {
		super();
		this.activity = activity;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<FriendFBInviteItem> getListItem() {
		return listItem;
	}

	/**
	 * Scans the whole list in order, so the result keeps list order; it is a new, empty list when
	 * nothing is selected.
	 */
	public ArrayList<FriendFBInviteItem> getSelected() {
		ArrayList<FriendFBInviteItem> list = new ArrayList<FriendFBInviteItem>();

		for (int i = 0; i < listItem.size(); i++) {
			FriendFBInviteItem item = listItem.get(i);
			if (item.isSelect()) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Recounts on every call by a full scan, so it always matches the current flags; for example,
	 * two of five items selected gives 2.
	 */
	public int getTotalSelected() {
		int count = 0;
		for (int i = 0; i < listItem.size(); i++) {
			FriendFBInviteItem item = listItem.get(i);
			if (item.isSelect()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means there is no recycled row: inflate one and tag it with a ViewHolder so
		// later recycled calls skip the findViewById lookups.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.invite_facebook_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.invite_facebook_item_avatar);
			viewHolder.txtName = (TextView) view
					.findViewById(R.id.invite_facebook_item_name);
			viewHolder.checkBox = view
					.findViewById(R.id.invite_facebook_item_check);
			viewHolder.bgCheckBox = view
					.findViewById(R.id.invite_facebook_item_border_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Any exception while binding, such as an index outside the list, hides the row instead of
		// propagating; a successful bind makes it visible again.
		try {
			FriendFBInviteItem item = listItem.get(position);

			viewHolder.txtName.setText(item.getName());

			activity.loadImageUser(viewHolder.imageView, item.getAvatar());

			// The check state and the border visibility are both set on every bind, because a
			// recycled row still carries the previous item's look.
			viewHolder.checkBox.setSelected(item.isSelect());

			if (item.isSelect()) {
				viewHolder.bgCheckBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bgCheckBox.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * The view must come from getView, since its tag is cast to ViewHolder; only that row is
	 * repainted and the adapter is not notified.
	 */
	public void changeSelection(View v, int position) {
		if (listItem.get(position).isSelect()) {
			listItem.get(position).setIsSelect(false);
		} else {
			listItem.get(position).setIsSelect(true);
		}

		((ViewHolder) v.getTag()).checkBox.setSelected(listItem.get(position)
				.isSelect());

		if (listItem.get(position).isSelect()) {
			((ViewHolder) v.getTag()).bgCheckBox.setVisibility(View.VISIBLE);
		} else {
			((ViewHolder) v.getTag()).bgCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the flag and notifies, so every visible row is rebound rather than only the tapped
	 * one.
	 */
	public void changeSelection(int position) {
		if (listItem.get(position).isSelect()) {
			listItem.get(position).setIsSelect(false);
		} else {
			listItem.get(position).setIsSelect(true);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView txtName;
		ImageView imageView;
		View checkBox;
		View bgCheckBox;
	}
}
