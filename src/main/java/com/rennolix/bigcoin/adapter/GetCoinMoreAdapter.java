/*
 * Lists extra ways to earn coins from a list that mixes two kinds of item: ad entries and Facebook
 * fan-page entries. getView checks each element's runtime class to choose the small badge icon and
 * the fields to show. An element of any other class, or one that fails while binding, gets a
 * hidden row. The activity loads the large icon, and the coin label reads as "+", the converted
 * amount and the coin word.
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
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class GetCoinMoreAdapter extends BaseAdapter {
    private MainActivity activity;
    /**
     * Holds AdsInfoItem and FacebookFanpageInfo objects side by side; other types may be present
     * but are never shown.
     */
    private ArrayList<Object> listItem;
    private LayoutInflater inflater;

    public GetCoinMoreAdapter(MainActivity activity, ArrayList<Object> list) {
        this.activity = activity;
        listItem = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if(listItem != null){
            return listItem.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    public ArrayList<Object> getListItem() {
        return listItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            // Inflated against the parent without attaching, so the row's layout params are kept.
            v = inflater.inflate(R.layout.app_view_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) v.findViewById(R.id.tv_app_view_name);
            holder.tvCoin = (TextView) v.findViewById(R.id.tv_app_view_coin);
            holder.ivIcon = (ImageView) v.findViewById(R.id.iv_app_view_icon);
            holder.ivIconSmall = (ImageView) v.findViewById(R.id.view_icon_small);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        try{
            // isInstance is false for a null element, so a null entry falls through to the hidden
            // branch.
            if(AdsInfoItem.class.isInstance(listItem.get(position))){
                AdsInfoItem adsInfo = (AdsInfoItem) listItem.get(position);
                // The badge is set on every bind because recycled views may still show the other
                // type's badge.
                holder.ivIconSmall.setImageResource(R.drawable.ic_watch_ads_small);
                holder.tvName.setText(adsInfo.getName());
                holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(adsInfo.getCoin())) + " " + activity.getString(R.string.coin));
                activity.loadImage(holder.ivIcon, adsInfo.getIcon());
                v.setVisibility(View.VISIBLE);
            }else if(FacebookFanpageInfo.class.isInstance(listItem.get(position))){
                FacebookFanpageInfo fanpageInfo = (FacebookFanpageInfo) listItem.get(position);
                activity.loadImage(holder.ivIcon, fanpageInfo.getIcon());
                holder.ivIconSmall.setImageResource(R.drawable.ic_like_fanpage_fb);
                holder.tvName.setText(fanpageInfo.getName());
                holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(fanpageInfo.getCoin())) + " " + activity.getString(R.string.coin));
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }
        }catch (Exception e){
            v.setVisibility(View.GONE);
        }
        return v;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        ImageView ivIconSmall;
        TextView tvName;
        TextView tvCoin;
    }

}
