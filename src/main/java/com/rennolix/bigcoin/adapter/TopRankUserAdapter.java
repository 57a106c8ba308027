/*
 * Draws a ranked user list. Each row shows a rank number, a badge background that differs for the
 * first three places, the user's name, a formatted coin total and an avatar. The rank is taken
 * from the row position, so list order alone decides who appears first. Rows are recycled through
 * a tagged ViewHolder. Any binding failure hides the row instead of throwing.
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
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class TopRankUserAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * Held by reference, so the caller's list and the one getListItem returns are the same object.
	 */
	private ArrayList<TopRankUserItem> listItem;
	private LayoutInflater layoutInflater;
	private int indexTab;

	public TopRankUserAdapter(BaseActivity activity,
			ArrayList<TopRankUserItem> listItem, int indexTab) {
		super();
		this.activity = activity;
		this.listItem = listItem;
		this.indexTab = indexTab;
		this.layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<TopRankUserItem> getListItem() {
		return listItem;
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
		// No recycled row: inflate a new one and cache its five child views in a tagged
		// ViewHolder.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.toprank_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.toprank_item_list_image);
			viewHolder.txtName = (TextView) view
					.findViewById(R.id.toprank_item_list_txt_name);
			viewHolder.txtCoin = (TextView) view
					.findViewById(R.id.toprank_item_list_txt_coin);
			viewHolder.txtStt = (TextView) view
					.findViewById(R.id.toprank_item_list_txt_stt);
			viewHolder.txtInfo = (TextView) view
					.findViewById(R.id.toprank_item_list_txt_info);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// An exception anywhere below, such as an index outside the list, hides the row; success
		// always makes it visible again.
		try {
			TopRankUserItem item = listItem.get(position);

			viewHolder.txtName.setText(String.valueOf(item.getName_fb()));

			// The raw total goes through TextNumberUtil.convert, and the localized coin word is
			// appended after a space.
			viewHolder.txtCoin.setText(TextNumberUtil.convert(item
					.getTotal_coin()) +" "+activity.getString(R.string.coin));

			// Ranks are one-based: position 0 shows "1" on the first-place background, positions 1
			// and 2 get their own backgrounds, and position 3 onward shows "4" and up on one
			// shared background.
			viewHolder.txtStt.setText(String.valueOf(position + 1));
			
			if(position == 0){
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_1);
			} else if(position == 1){
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_2);
			} else if(position == 2){
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_3);
			} else {
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_69);
			}

			// Hidden on every bind, so a recycled row can never show it.
			viewHolder.txtInfo.setVisibility(View.GONE);

			// A null or empty avatar falls back to the default drawable, which also replaces any
			// image left over from a recycled row.
			if (item.getAvata() != null && item.getAvata().length() != 0) {
				activity.loadImageUser(viewHolder.imageView, item.getAvata());
			} else {
				viewHolder.imageView.setImageResource(R.drawable.ic_avatar_default);
			}
			view.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView txtName;
		TextView txtStt;
		TextView txtInfo;
		TextView txtCoin;
		ImageView imageView;
	}
}
