/*
 * Lists FQAItem entries as fqa_item rows showing each item's name. Rows are recycled through a
 * ViewHolder kept in the view's tag, and a row whose item cannot be read or shown is set to GONE
 * instead of throwing.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.FQAItem;

import java.util.ArrayList;

public class FQAAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<FQAItem> listItem;
    private LayoutInflater layoutInflater;

    public FQAAdapter(BaseActivity activity, ArrayList<FQAItem> listItem) {
        this.activity = activity;
        this.listItem = listItem;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<FQAItem> getListItem() {
        return listItem;
    }

    @Override
    public int getCount() {
        // Requires a non-null listItem; there is no empty fallback.
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as row ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root are not
            // resolved against the list and the list applies its own defaults.
            convertView = this.layoutInflater.inflate(R.layout.fqa_item, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.fqa_item_list_txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            FQAItem item = listItem.get(position);
            holder.txtName.setText(item.getName());
            // Set back to VISIBLE because a recycled view may have been hidden by the catch on an
            // earlier call.
            convertView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView txtName;
    }
}
