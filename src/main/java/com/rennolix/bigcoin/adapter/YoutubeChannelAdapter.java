/*
 * Binds a list of YoutubeChannelInfo entries to list rows: getView inflates youtube_channel_item
 * only when there is no row to recycle, caches its icon, title and coin views in a ViewHolder tag,
 * then fills them from the entry at that position. The adapter reads from its own listChannel
 * reference, so getCount and getItem are overridden to use it, and setListChannel swaps that
 * reference. The context must be a BaseActivity, because image loading is handed to it.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class YoutubeChannelAdapter extends ArrayAdapter<YoutubeChannelInfo> {
	LayoutInflater inflater;
	Context context;
	ArrayList<YoutubeChannelInfo> listChannel;
	public YoutubeChannelAdapter(Context context, int resource, ArrayList<YoutubeChannelInfo> objects) {
		super(context, resource, objects);
		this.context = context;
		listChannel = objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		ViewHolder holder = null;
		final YoutubeChannelInfo channelInfo = listChannel.get(position);
		// A null convertView means there is no row to recycle. A new row is inflated and its child
		// views are looked up once and kept in the tag, and recycled rows reuse that tag instead
		// of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youtube_channel_item, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.coin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		((BaseActivity)context).loadImage(holder.ivIcon, channelInfo.getIcon());
		holder.tvTitle.setText(channelInfo.getName());
		// For a coin value of 50 the text is "+", then the converted "50", a space and the coin
		// string resource.
		holder.tvCoin.setText("+" + TextNumberUtil.convert("" + channelInfo.getCoin())+ " " + context.getString(R.string.coin));
        return convertView;
	}
	
	private static class ViewHolder {	
		ImageView ivIcon;
		TextView tvTitle,tvCoin;
	}

	@Override
	public int getCount() {
		return listChannel.size();
	}

	@Override
	public YoutubeChannelInfo getItem(int position) {
		return listChannel.get(position);
	}

	public ArrayList<YoutubeChannelInfo> getListChannel() {
		return listChannel;
	}

	public void setListChannel(ArrayList<YoutubeChannelInfo> listChannel) {
		// Only the reference changes here; the list redraws only once notifyDataSetChanged is
		// called.
		this.listChannel = listChannel;
	}

}
