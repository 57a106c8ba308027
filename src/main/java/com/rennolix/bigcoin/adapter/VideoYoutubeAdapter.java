/*
 * Draws video reward rows, each showing a title, a coin amount and an icon that the activity
 * loads. The coin amount is a plus sign, the converted number and the coin word. Rows are recycled
 * through a tagged ViewHolder, and any failure while binding hides the row instead of throwing.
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
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class VideoYoutubeAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Held by reference, so getListItem returns the caller's own list.
	 */
	private ArrayList<VideoYoutubeItem> listItem;
	private LayoutInflater layoutInflater;

	public VideoYoutubeAdapter(BaseActivity activity,
			ArrayList<VideoYoutubeItem> listItem) {
		super();
		this.activity = activity;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<VideoYoutubeItem> getListItem() {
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
		// No recycled row: inflate one and cache its three child views in a tagged ViewHolder.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.getcoin_item_list, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.getcoin_item_list_image);
			viewHolder.txtName = (TextView) view
					.findViewById(R.id.getcoin_item_list_txt_name);
			viewHolder.txtCoin = (TextView) view
					.findViewById(R.id.getcoin_item_list_txt_coin);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// An exception while binding, such as an index outside the list, hides the row; a
		// successful bind always shows it again.
		try {
			VideoYoutubeItem item = listItem.get(position);

			viewHolder.txtName.setText(String.valueOf(item.getTitle()));

			// Coin text is built as "+", then the converted amount, a space and the localized coin
			// word.
			viewHolder.txtCoin.setText("+"
					+ TextNumberUtil.convert(String.valueOf(item.getCoin()))
					+ " " + activity.getString(R.string.coin));

			// The icon value is turned into a string before being handed to the activity's image
			// loader.
			activity.loadImage(viewHolder.imageView,
					String.valueOf(item.getIcon()));
			view.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView txtName;
		TextView txtCoin;
		ImageView imageView;
	}
}
