/*
 * Shows campaign offers in a list, one row each with a title, a coin reward and an icon. When a
 * campaign carries a YouTube video item, the row is filled from that item instead of the campaign
 * itself. A row that throws while binding is hidden rather than breaking the list.
 */
package com.rennolix.bigcoin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class GetCoinAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Stored as given and returned by getListItem, so callers that change it must call
	 * notifyDataSetChanged themselves.
	 */
	private ArrayList<CampaignItem> listItem;
	private LayoutInflater layoutInflater;

	public GetCoinAdapter(BaseActivity activity, ArrayList<CampaignItem> listItem) {
		this.activity = activity;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<CampaignItem> getListItem() {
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder=null;
		if (v == null) {
			// Inflated with no parent, so layout params from the row's root are not applied.
			v = layoutInflater.inflate(R.layout.getcoin_item_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.getcoin_item_list_image);
			holder.txtName = (TextView) v.findViewById(R.id.getcoin_item_list_txt_name);
			holder.txtCoin = (TextView) v.findViewById(R.id.getcoin_item_list_txt_coin);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		try{
			CampaignItem item=listItem.get(position);
			// A YouTube item, when present, takes precedence for title, coin and icon.
			if(item.getVideoYoutubeItem() == null){
				holder.txtName.setText(String.valueOf(item.getTitle()));
				// Reads as "+", the converted coin count, a space and the coin word, e.g. "+" then
				// the converted form of "50".
				holder.txtCoin.setText("+"+TextNumberUtil.convert(String.valueOf(item.getCoin()))+" "+ activity.getString(R.string.coin));
				activity.loadImage(holder.imageView, String.valueOf(item.getIcon()));
			}else{
				VideoYoutubeItem youtubeItem = item.getVideoYoutubeItem();
				holder.txtName.setText(String.valueOf(youtubeItem.getTitle()));
				holder.txtCoin.setText("+"+TextNumberUtil.convert(String.valueOf(youtubeItem.getCoin()))+" "+ activity.getString(R.string.coin));
				activity.loadImage(holder.imageView, String.valueOf(youtubeItem.getIcon()));
			}
			// Set back to visible because a recycled view may have been hidden by an earlier
			// failed row.
			v.setVisibility(View.VISIBLE);
		}catch (Exception e){
			v.setVisibility(View.GONE);
		}

		return v;
	}

	class ViewHolder{
		ImageView imageView;
		TextView txtName;
		TextView txtCoin;
	}
}
