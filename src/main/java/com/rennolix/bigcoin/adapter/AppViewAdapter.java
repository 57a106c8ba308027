/*
 * Binds a list of AppViewItem rows to app_view_item views, showing each row's title, a coin reward
 * with a leading plus sign, and an icon. getView reuses recycled row views through a ViewHolder
 * kept in the view's tag, so the findViewById lookups run only when a row is first inflated. The
 * context must be a BaseActivity because icons are loaded through its loadImage method.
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
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

/**
 * Rows are read from listItem. getView, getCount and getItem all use this field, so setListItem
 * changes what the list shows.
 */
public class AppViewAdapter extends ArrayAdapter<AppViewItem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<AppViewItem> listItem;

    /**
     * The same list reference goes to ArrayAdapter and into listItem, so both point at one list
     * until setListItem replaces the field.
     */
    public AppViewAdapter(Context context, int textViewResourceId, ArrayList<AppViewItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.listItem = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside listItem makes ArrayList.get throw here, and nothing in this method
        // catches it.
        AppViewItem item = listItem.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_view_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_view_name);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_app_view_coin);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_view_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.getTitle());
        // For a coin of 500, the text is "+", then TextNumberUtil.convert("500"), a space and the
        // coin string resource.
        holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(item.getCoin())) + " " + context.getString(R.string.coin));
        ((BaseActivity) context).loadImage(holder.ivIcon, item.getIcon());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvCoin;
        ImageView ivIcon;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget asks for no views at all.
        if (listItem != null) return listItem.size();
        return 0;
    }

    @Override
    public AppViewItem getItem(int position) {
        return listItem.get(position);
    }

    public ArrayList<AppViewItem> getListItem() {
        return listItem;
    }

    public void setListItem(ArrayList<AppViewItem> listItem) {
        this.listItem = listItem;
    }
}
