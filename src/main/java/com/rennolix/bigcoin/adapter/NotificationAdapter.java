/*
 * Draws notification rows with a title, a date and an icon, and colors the title by whether the
 * item has been seen. The context must be a BaseActivity, because every bind casts it to load the
 * icon. getView reads listNotification. setListNotification swaps that field but not the list the
 * ArrayAdapter superclass was given, which it still counts rows from.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.NotifyModel;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotifyModel> {

    /**
     * Used for inflating rows, resolving colors and, cast to BaseActivity, loading icons.
     */
    Context context;
    ArrayList<NotifyModel> listNotification;


    public NotificationAdapter(Context context, int layoutResourceId, ArrayList<NotifyModel> data) {
        super(context, layoutResourceId, data);

        this.context = context;
        this.listNotification = data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View row = convertView;
        ViewHolder viewHolder;
        NotifyModel item = listNotification.get(position);

        // No recycled row: inflate without attaching to the parent and tag it with a ViewHolder so
        // recycled rows skip the lookups.
        if (row == null) {

            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(R.layout.notification_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = row.findViewById(R.id.img_icon);
            viewHolder.tvTitle = row.findViewById(R.id.tv_notification_title);
            viewHolder.tvDate = row.findViewById(R.id.tv_notification_date);
            row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvDate.setText(item.getDate());
        ((BaseActivity) context).loadImage(viewHolder.ivIcon, item.getIcon());

        // Both colors are set explicitly so a recycled row never keeps the previous item's color:
        // seen titles are gray and unseen ones red.
        if (item.isSeen()) {
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_5));
        } else {
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        return row;
    }

    public ArrayList<NotifyModel> getListNotification() {
        return listNotification;
    }

    /**
     * Does not notify; the caller must refresh the list view afterwards.
     */
    public void setListNotification(ArrayList<NotifyModel> listNotification) {
        this.listNotification = listNotification;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvDate;
    }
}
