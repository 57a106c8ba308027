/*
 * Fills daily_reward_item rows for a fragment's list of DailyReward tasks, choosing icon, subtitle
 * and notification badge by each item's numeric value. The constructor takes the host activity
 * from the fragment and the ads config from BigcoinApplication, so the fragment must be attached
 * to a BaseActivity when the adapter is built. getView fills title and icon first, then decides
 * the badge; value 10 with a count of "0" hides the whole row. An exception in the fill step also
 * hides the row, and each full pass sets it back to VISIBLE.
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
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.DailyReward;

import java.util.ArrayList;

public class DailyRewardAdapter extends ArrayAdapter<DailyReward> {
    private BaseFragment fragment;
    private ArrayList<DailyReward> listDailyReward;
    private BaseActivity activity;
    private HDVAppAdsConfig hdvAppAdsConfig;

    public DailyRewardAdapter(BaseFragment fragment, int textViewResourceId, ArrayList<DailyReward> objects) {
        super(fragment.getActivity(), textViewResourceId, objects);
        this.fragment = fragment;
        this.listDailyReward = objects;
        this.activity = (BaseActivity) fragment.getActivity();
        // The config holder is fetched once here; each bind of a value-1 row reads the invite
        // message from it again.
        hdvAppAdsConfig = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DailyReward item = listDailyReward.get(position);

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.daily_reward_item, parent, false);
            holder = new ViewHolder();
            // Icon and title ids come from the Facebook SDK's R class, so daily_reward_item must
            // declare views with those ids.
            holder.iconItem = (ImageView) convertView.findViewById(com.facebook.R.id.icon);
            holder.iconCoin = (ImageView) convertView.findViewById(R.id.ic_coin);
            holder.title = (TextView) convertView.findViewById(com.facebook.R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.layoutNotify = convertView.findViewById(R.id.ll_notify);
            holder.notify = (TextView) convertView.findViewById(R.id.txt_notify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.title.setText(item.getTitle());

            // Value 1 uses a local drawable and shows the subtitle's parent only when the config
            // holds a non-empty invite message; a null or empty message, or any exception reading
            // the config, hides it.
            if (item.getValue() == 1) {
                holder.iconItem.setImageResource(item.getIcon());
                try {
                    String invite_fb = hdvAppAdsConfig.getConfig().getMess_invite_fb();
                    if (invite_fb != null && invite_fb.length() > 0) {
                        holder.subtitle.setText(invite_fb);
                        ((View) holder.subtitle.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) holder.subtitle.getParent()).setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    ((View) holder.subtitle.getParent()).setVisibility(View.GONE);
                }

            } else if (item.getValue() == 2) {
                // Value 2 loads a remote icon by URL and always shows the subtitle, filled from
                // getInfoMore.
                activity.loadImage(holder.iconItem, item.getIconUrl());
                ((View) holder.subtitle.getParent()).setVisibility(View.VISIBLE);
                holder.subtitle.setText(item.getInfoMore());

            } else {
                // Every other value uses the drawable icon with the subtitle row hidden.
                holder.iconItem.setImageResource(item.getIcon());
                ((View) holder.subtitle.getParent()).setVisibility(View.GONE);
            }

            // Values 1 and 3 through 12 may show the count badge; 2 and anything outside that
            // range always hide it.
            if (item.getValue() == 3 || item.getValue() == 4 || item.getValue() == 5 || item.getValue() == 6 || item.getValue() == 1
                    || item.getValue() == 7 || item.getValue() == 8 || item.getValue() == 9 || item.getValue() == 10 || item.getValue() == 12 ||
                    item.getValue() == 11) {
                try {
                    // Value 10 with a count of exactly "0" hides the entire row and returns at
                    // once, skipping the VISIBLE reset below.
                    if (item.getValue() == 10 && item.getNumberNotify().equals("0")) {
                        holder.layoutNotify.setVisibility(View.GONE);
                        convertView.setVisibility(View.GONE);
                        return convertView;
                    }
                    // A count of "*" always shows the badge; any other string is parsed and zero
                    // or below hides it. For example "3" shows 3, "-1" hides, and "abc" throws
                    // NumberFormatException so the catch hides the badge; a null count lands in
                    // the same catch.
                    if (!item.getNumberNotify().equals("*") && Integer.valueOf(item.getNumberNotify()) <= 0) {
                        holder.layoutNotify.setVisibility(View.GONE);
                    } else {
                        holder.layoutNotify.setVisibility(View.VISIBLE);
                        holder.notify.setText(item.getNumberNotify());
                    }
                } catch (Exception ex) {
                    holder.layoutNotify.setVisibility(View.GONE);
                }
            } else {
                holder.layoutNotify.setVisibility(View.GONE);
            }
            // Reset for recycled views that an earlier call hid through the value-10 return or the
            // outer catch.
            convertView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iconItem;
        TextView title;
        TextView subtitle;
        View layoutNotify;
        TextView notify;
        ImageView iconCoin;
    }

    @Override
    public int getCount() {
        // Requires a non-null listDailyReward.
        return listDailyReward.size();
    }

    @Override
    public DailyReward getItem(int position) {
        return listDailyReward.get(position);
    }

    public ArrayList<DailyReward> getListDailyReward() {
        return listDailyReward;
    }

    /**
     * getView, getCount and getItem read this field, so each of them uses the new list from its
     * next call.
     */
    public void setListDailyReward(ArrayList<DailyReward> listDailyReward) {
        this.listDailyReward = listDailyReward;
    }
}
