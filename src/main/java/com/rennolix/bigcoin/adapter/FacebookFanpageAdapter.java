/*
 * Shows FacebookFanpageInfo entries as fanpage_item rows with an icon loaded by URL, the page name
 * and a "+N coin" reward line. The constructor's list is also handed to ArrayAdapter and kept in
 * listPage, which getView, getCount and getItem read. Row views are recycled with a ViewHolder in
 * the tag, and the context must be a BaseActivity because icons go through its loadImage.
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
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class FacebookFanpageAdapter extends ArrayAdapter<FacebookFanpageInfo> {
    Context context;
    LayoutInflater inflater;
    ArrayList<FacebookFanpageInfo> listPage;

    public FacebookFanpageAdapter(Context context, int textViewResourceId, ArrayList<FacebookFanpageInfo> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.listPage = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before any view work, so an out-of-range position throws here and
        // nothing catches it.
        FacebookFanpageInfo info = listPage.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fanpage_item, parent, false);
            holder = new ViewHolder();
            // Ids come from the Facebook SDK's R class, so fanpage_item must declare views with
            // those ids.
            holder.ivIcon = (ImageView) convertView.findViewById(com.facebook.R.id.icon);
            holder.tvTitle = (TextView) convertView.findViewById(com.facebook.R.id.title);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.coin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((BaseActivity) context).loadImage(holder.ivIcon, info.getIcon());
        holder.tvTitle.setText(info.getName());
        // A coin of 200 becomes "+", then TextNumberUtil.convert("200"), a space and the coin
        // string resource.
        holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(info.getCoin())) + " " + context.getString(R.string.coin));

        return convertView;

    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvCoin;
    }

    @Override
    public int getCount() {
        // Requires a non-null listPage.
        return listPage.size();
    }

    @Override
    public FacebookFanpageInfo getItem(int position) {
        return listPage.get(position);
    }

    public ArrayList<FacebookFanpageInfo> getListPage() {
        return listPage;
    }

    /**
     * getView, getCount and getItem all read this field, so the new list shows once the caller
     * notifies the change.
     */
    public void setListPage(ArrayList<FacebookFanpageInfo> listPage) {
        this.listPage = listPage;
    }

}
