/*
 * Shows the history of completed installs, one row per item with the app name, a time, the coin
 * reward and an icon. Rows reuse view holders, and the message field is always hidden. Any failure
 * while binding a row hides that row.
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
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class HistoryInstallAdapter extends BaseAdapter {
	private BaseActivity activity;
	private ArrayList<HistoryInstallItem> listItem;
	private LayoutInflater layoutInflater;

	public HistoryInstallAdapter(BaseActivity activity, ArrayList<HistoryInstallItem> listItem) {
		this.activity = activity;
		// Kept by reference; getListItem returns this same list.
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<HistoryInstallItem> getListItem() {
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
			// Inflated with no parent, so layout params from the row's root are ignored.
			v = layoutInflater.inflate(R.layout.history_list_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.history_list_item_image);
			holder.txtName = (TextView) v.findViewById(R.id.history_list_item_txt_name);
			holder.txtCoin = (TextView) v.findViewById(R.id.history_list_item_txt_coin);
			holder.txtTime = (TextView) v.findViewById(R.id.history_list_item_txt_time);
			holder.txtMsg = (TextView) v.findViewById(R.id.history_list_item_txt_msg);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		try{
			HistoryInstallItem item=listItem.get(position);
			// String.valueOf renders a null object as the text "null" rather than failing.
			holder.txtName.setText(String.valueOf(item.getApp()));
			holder.txtTime.setText(String.valueOf(item.getTime()));
			// Unlike the other fields, the cost goes to convert as is, without String.valueOf.
			holder.txtCoin.setText("+"+TextNumberUtil.convert(item.getCost())+" "+ activity.getString(R.string.coin));
			// Hidden on every bind, so the message view is never shown by this adapter.
			holder.txtMsg.setVisibility(View.GONE);
			activity.loadImage(holder.imageView, String.valueOf(item.getIcon()));
			v.setVisibility(View.VISIBLE);
		}catch (Exception e){
			v.setVisibility(View.GONE);
		}

		return v;
	}

	class ViewHolder{
		ImageView imageView;
		TextView txtName;
		TextView txtTime;
		TextView txtCoin;
		TextView txtMsg;
	}
}
