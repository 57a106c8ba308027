/*
 * Shows AdsInfoItem entries in the shared app_view_item row layout, each with its name, a "+N
 * coin" reward line, a remote icon and a fixed small click-ads badge. It is tied to MainActivity,
 * which supplies the inflater, the coin string and the loadImage call for icons. Rows are recycled
 * through a ViewHolder stored in the view's tag, and any exception while filling a row hides that
 * row instead of propagating.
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

public class ClickAdsAdapter extends BaseAdapter {
    private ArrayList<AdsInfoItem> listItem;
    private MainActivity activity;
    private LayoutInflater inflater;

    public ClickAdsAdapter(MainActivity activity, ArrayList<AdsInfoItem> listItem) {
        this.activity = activity;
        this.listItem = listItem;
        // The inflater is fetched once from the activity's system service and reused for every new
        // row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_view_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_view_name);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_app_view_coin);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_view_icon);
            // view_icon_small is looked up on top of the three views AppViewAdapter binds from the
            // same layout, so this adapter can set the badge.
            holder.ivIconSmall = (ImageView) convertView.findViewById(R.id.view_icon_small);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every step that reads the item sits inside the try, so a bad position or a failing call
        // sets the row to GONE rather than crashing the list.
        try {
            AdsInfoItem item = listItem.get(position);
            holder.ivIconSmall.setImageResource(R.drawable.ic_click_ads_small);
            holder.tvName.setText(item.getName());
            holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(item.getCoin())) + " " + activity.getString(R.string.coin));
            activity.loadImage(holder.ivIcon, item.getIcon());
            // Set back to VISIBLE on each success because a recycled view may have been hidden by
            // the catch branch on an earlier call.
            convertView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvCoin;
        ImageView ivIcon;
        ImageView ivIconSmall;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (listItem != null) return listItem.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    public ArrayList<AdsInfoItem> getListItem() {
        return listItem;
    }

    public void setListItem(ArrayList<AdsInfoItem> listItem) {
        this.listItem = listItem;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id changes whenever items before it are inserted or
        // removed.
        return position;
    }
}
