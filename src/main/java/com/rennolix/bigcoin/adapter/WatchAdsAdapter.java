/*
 * Draws rows for the watch-ads list with the same app_view_item layout and holder fields as the
 * view-popup list. Here the small marker icon is a watch-ads drawable. Each row shows the ad name,
 * a coin reward and an icon loaded by the activity. A null list gives a count of zero, and
 * setListItem only swaps the field without notifying.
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
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class WatchAdsAdapter extends BaseAdapter {

	private MainActivity activity;
	private ArrayList<AdsInfoItem> listItem;
	private LayoutInflater inflater;

	public WatchAdsAdapter(MainActivity activity,
			ArrayList<AdsInfoItem> list) {
		super();
		this.activity = activity;
		this.listItem = list;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// No recycled row: inflate against the parent without attaching and cache its four child
		// views in a tagged ViewHolder.
		if (view == null) {
			view = inflater.inflate(R.layout.app_view_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tvName = view
					.findViewById(R.id.tv_app_view_name);
			viewHolder.tvCoin = view
					.findViewById(R.id.tv_app_view_coin);
			viewHolder.ivIcon = (ImageView) view
					.findViewById(R.id.iv_app_view_icon);
			viewHolder.ivIconSmall = view
					.findViewById(R.id.view_icon_small);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		try {
			AdsInfoItem item = listItem.get(position);
			// Set on every bind so a recycled row always carries the watch-ads marker.
			viewHolder.ivIconSmall.setImageResource(R.drawable.ic_watch_ads_small);
			viewHolder.tvName.setText(item.getName());
            // The reward reads as "+", then the converted amount, a space and the localized coin
            // word.
            viewHolder.tvCoin
                    .setText("+" + TextNumberUtil.convert(String
                                    .valueOf(item.getCoin())) + " "
                            + activity.getString(R.string.coin));

			activity.loadImage(viewHolder.ivIcon, item.getIcon());
			view.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public int getCount() {
		if (listItem != null)
			return listItem.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<AdsInfoItem> getListItem() {
		return listItem;
	}

	/**
	 * The caller must notify the adapter afterwards for the new list to be drawn.
	 */
	public void setListItem(ArrayList<AdsInfoItem> listItem) {
		this.listItem = listItem;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvCoin;
		ImageView ivIcon;
		ImageView ivIconSmall;
	}
}
