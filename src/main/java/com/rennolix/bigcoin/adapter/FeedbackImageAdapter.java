/*
 * Drives a grid of feedback image slots: items with an sdcard path show a thumbnail with a delete
 * button, and items without one show an add button that opens GalleryCustomActivity. Each cell's
 * image and add button are sized to a third of the given width, giving three square cells per row.
 * Deleting removes that position from both listItem and GalleryCustomActivity.LIST_SELECT, so the
 * two lists must stay index-aligned, then may append a fresh empty slot and redraw.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.GalleryCustomActivity;
import com.rennolix.bigcoin.model.GalleryCustomItem;

import java.util.ArrayList;

public class FeedbackImageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<GalleryCustomItem> listItem;
    /**
     * Total width the three columns share; getView divides it by 3 to get each cell's side.
     */
    private float width;
    private float scale;
    private LayoutInflater layoutInflater;

    public FeedbackImageAdapter(BaseActivity activity, ArrayList<GalleryCustomItem> listItem, float width, float scale) {
        this.activity = activity;
        this.listItem = listItem;
        this.width = width;
        this.scale = scale;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<GalleryCustomItem> getListItem() {
        return listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For a width of 1080 each cell is (int)(1080 / 3) = 360 on a side; the cast drops any
        // fraction.
        final int size = (int) (width / 3);
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.feedback_upload_image_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.feedback_upload_item_image);
            holder.btnDelete = convertView.findViewById(R.id.feedback_upload_item_btn_close);
            holder.btnAdd = convertView.findViewById(R.id.feedback_upload_item_btn_add);
            holder.layoutImage = convertView.findViewById(R.id.feedback_upload_item_layout_visible);
            // The size is forced through both minimums and layout params, and only when a cell is
            // first inflated, so recycled cells keep the size set at that time.
            holder.imageView.setMinimumHeight(size);
            holder.imageView.setMinimumWidth(size);
            holder.imageView.getLayoutParams().height = size;
            holder.imageView.getLayoutParams().width = size;
            holder.btnAdd.setMinimumHeight(size);
            holder.btnAdd.setMinimumWidth(size);
            holder.btnAdd.getLayoutParams().height = size;
            holder.btnAdd.getLayoutParams().width = size;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            GalleryCustomItem item = listItem.get(position);
            // A null or empty path marks the add slot: the thumbnail layout is hidden and the add
            // button opens the gallery picker.
            if (item.getSdcardPath() == null || item.getSdcardPath().equals("")) {
                holder.layoutImage.setVisibility(View.GONE);
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, GalleryCustomActivity.class);
                        activity.startActivity(intent);
                    }
                });
            } else {
                holder.layoutImage.setVisibility(View.VISIBLE);
                // The listener captures this call's position; notifyDataSetChanged after a delete
                // rebinds the cells, so their listeners pick up the shifted positions.
                holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Removes from listItem first, then the same index from LIST_SELECT;
                            // any exception in this sequence is swallowed and the grid still
                            // redraws.
                            listItem.remove(position);
                            GalleryCustomActivity.LIST_SELECT.remove(position);
                            // Re-append an empty "add" slot when the list is no longer full
                            if (listItem.size() < GalleryCustomActivity.MAX_SELECT)
                                if (listItem.get(listItem.size() - 1).getSdcardPath() != null && listItem.get(listItem.size() - 1).getSdcardPath().length() > 0) {
                                    // Appended only when the last item holds a path, so an empty
                                    // slot already at the end is not doubled. With a MAX_SELECT of
                                    // 5 and five images, deleting one leaves four with paths, so a
                                    // blank add slot becomes the fifth.
                                    GalleryCustomItem item = new GalleryCustomItem();
                                    listItem.add(item);
                                }
                        } catch (Exception ex) {
                        }
                        notifyDataSetChanged();
                    }
                });
                // An empty click listener on the image layout takes taps there so they do nothing.
                holder.layoutImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                activity.loadImageChooseGallery(holder.imageView, "file://" + item.getSdcardPath());
            }
        } catch (Exception e) {
            // Any failure reading or binding the item hides the cell.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        View btnDelete;
        View btnAdd;
        View layoutImage;
    }
}
