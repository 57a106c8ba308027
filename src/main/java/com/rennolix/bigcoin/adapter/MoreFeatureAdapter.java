/*
 * Draws the feature menu rows, each with an icon and a title from a MoreFeature. A count badge can
 * appear only on the row whose title equals the notification label. A subtitle appears only for
 * two specific feature values. The count comes from the hosting context cast to MainActivity, so
 * that context must be a MainActivity whenever the notification row is shown. setListFeature
 * changes the list getView indexes into, but not the list the ArrayAdapter superclass was built
 * with and counts rows from.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.MoreFeature;

import java.util.ArrayList;

public class MoreFeatureAdapter extends ArrayAdapter<MoreFeature> {

    Context mContext;
    ArrayList<MoreFeature> listFeature;


    public MoreFeatureAdapter(Context context, int layoutResourceId,
                              ArrayList<MoreFeature> data) {
        super(context, layoutResourceId, data);

        this.mContext = context;
        this.listFeature = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        MoreFeature item = listFeature.get(position);

        // No recycled row: inflate against the parent without attaching, then cache the child
        // views in a tagged ViewHolder for reuse.
        if (row == null) {

            LayoutInflater inflater = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(R.layout.more_feature_item, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) row.findViewById(com.facebook.R.id.icon);
            holder.title = (TextView) row.findViewById(com.facebook.R.id.title);
            holder.subtitle = (TextView) row.findViewById(R.id.subtitle);
            holder.llNotification = (LinearLayout) row.findViewById(R.id.ll_notify);
            holder.tvNotification = (TextView) row.findViewById(R.id.txt_notify);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());

        // check if this is notification button
        // show the unread count badge when there is any
        if (holder.title.getText().toString().equals(mContext.getString(R.string.more_notify))) {
            // Only this branch casts the context; a count of 3 shows the badge with the text "3",
            // while 0 or any negative value hides it.
            int notificationNumber = ((MainActivity) mContext).getNotificationNumber();
            if (notificationNumber > 0) {
                holder.llNotification.setVisibility(View.VISIBLE);
                holder.tvNotification.setText(Integer.toString(notificationNumber));
            } else {
                holder.llNotification.setVisibility(View.GONE);
            }
        }
        else
            holder.llNotification.setVisibility(View.GONE);

        // Every branch sets the badge and subtitle visibility explicitly, because a recycled row
        // may still show those of the row it last held; only values 11 and 7 get a subtitle, each
        // with its own string.
        if (item.getValue() == 11) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(mContext.getString(R.string.more_contact_buy_cpi_policy));
        } else if (item.getValue() == 7) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(mContext.getString(R.string.more_contact_admin));
        } else {
            holder.subtitle.setVisibility(View.GONE);

        }

        return row;

    }

    public ArrayList<MoreFeature> getListFeature() {
        return listFeature;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh for the new list to be
     * drawn.
     */
    public void setListFeature(ArrayList<MoreFeature> listFeature) {
        this.listFeature = listFeature;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        LinearLayout llNotification;
        TextView tvNotification;
    }
}
