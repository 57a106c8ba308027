/*
 * Shows GroupFBItem entries as groupfb_item rows with a remote icon, the group name and a "+N
 * coin" reward line. The list passed in is shared with ArrayAdapter and held in listPage, the
 * field that getView, getCount and getItem read. Views are recycled through a ViewHolder tag, and
 * the context must be a BaseActivity since icons are loaded via its loadImage.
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
import com.rennolix.bigcoin.model.GroupFBItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class FacebookGroupAdapter extends ArrayAdapter<GroupFBItem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<GroupFBItem> listPage;

    public FacebookGroupAdapter(Context context, int textViewResourceId, ArrayList<GroupFBItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.listPage = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position makes this get throw before any view is inflated; no catch
        // surrounds it.
        GroupFBItem item = listPage.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.groupfb_item, parent, false);
            holder = new ViewHolder();
            // These two ids come from the Facebook SDK's R class, so groupfb_item must use them
            // for its icon and title views.
            holder.ivIcon = (ImageView) convertView.findViewById(com.facebook.R.id.icon);
            holder.tvTitle = (TextView) convertView.findViewById(com.facebook.R.id.title);
            holder.tvCoin = (TextView) convertView.findViewById(R.id.coin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((BaseActivity) context).loadImage(holder.ivIcon, item.getIcon());
        holder.tvTitle.setText(item.getName());
        // For a coin of 1000 the text is "+", TextNumberUtil.convert("1000"), a space and the coin
        // string resource.
        holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(item.getCoin())) + " " + context.getString(R.string.coin));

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
    public GroupFBItem getItem(int position) {
        return listPage.get(position);
    }

    public ArrayList<GroupFBItem> getListPage() {
        return listPage;
    }

    /**
     * getView, getCount and getItem all read this field, so the new list shows once the caller
     * notifies the change.
     */
    public void setListPage(ArrayList<GroupFBItem> listPage) {
        this.listPage = listPage;
    }
}
