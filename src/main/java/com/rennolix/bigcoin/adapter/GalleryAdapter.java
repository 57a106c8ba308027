/*
 * Backs a grid of local images that the user can tick, one by one or all at once. The caller fills
 * it with addAll, and getView lays each cell out as a square a third of the given width wide.
 * getView then asks the owning activity to load the image from the item's file path. The selection
 * flag lives on each GalleryCustomItem, so toggling, select-all and the query methods all read and
 * write the same items.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.GalleryCustomItem;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private BaseActivity activity;
	private LayoutInflater infalter;
	private ArrayList<GalleryCustomItem> data = new ArrayList<GalleryCustomItem>();
	/**
	 * Width that cells are sized from; getView uses a third of it, so a value of 1080 gives
	 * 360-pixel cells.
	 */
	float width;
	float scale;
	private boolean isActionMultiplePick;

	public GalleryAdapter(BaseActivity a, float w, float s) {
		infalter = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = a;
		width = w;
		scale = s;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GalleryCustomItem getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Read by getView when a cell is inflated, so call it before the list is first shown.
	 */
	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Sets the flag on every item and then refreshes, so visible cells redraw their overlay.
	 */
	public void selectAll(boolean selection) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setIsSeleted(selection);
		}
		notifyDataSetChanged();
	}

	/**
	 * Stops at the first unticked item; an empty list returns true.
	 */
	public boolean isAllSelected() {
		boolean isAllSelected = true;

		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).isSeleted()) {
				isAllSelected = false;
				break;
			}
		}

		return isAllSelected;
	}

	/**
	 * Stops at the first ticked item; an empty list returns false.
	 */
	public boolean isAnySelected() {
		boolean isAnySelected = false;

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted()) {
				isAnySelected = true;
				break;
			}
		}

		return isAnySelected;
	}

	/**
	 * Returns a new list in adapter order that holds the same item objects, so changing one
	 * changes the adapter's item too.
	 */
	public ArrayList<GalleryCustomItem> getSelected() {
		ArrayList<GalleryCustomItem> dataT = new ArrayList<GalleryCustomItem>();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted()) {
				dataT.add(data.get(i));
			}
		}

		return dataT;
	}

	/**
	 * Replaces the whole list rather than appending, so calling it twice leaves only the second
	 * batch.
	 */
	public void addAll(ArrayList<GalleryCustomItem> files) {
		try {
			this.data.clear();
			this.data.addAll(files);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the given row view straight away, without notifyDataSetChanged, so the view passed
	 * in must be the one getView returned for this position.
	 */
	public void changeSelection(View view, int position) {
		if (data.get(position).isSeleted()) {
			data.get(position).setIsSeleted(false);
		} else {
			data.get(position).setIsSeleted(true);
		}

		((ViewHolder) view.getTag()).checkBox.setSelected(data.get(position)
				.isSeleted());

		if (data.get(position).isSeleted()) {
			((ViewHolder) view.getTag()).bgCheckBox.setVisibility(View.VISIBLE);
		} else {
			((ViewHolder) view.getTag()).bgCheckBox.setVisibility(View.GONE);
		}

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Cell side in pixels: for a width of 1080 this is 360, fixed on both the image and the
		// overlay.
		int valueWidth = (int) (width / 3);
		if (view == null) {
			view = infalter.inflate(R.layout.gallery_custom_item, parent, false);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) view
					.findViewById(R.id.gallery_custom_image);
			holder.imgQueue.setMinimumHeight(valueWidth);
			holder.imgQueue.setMinimumWidth(valueWidth);
			holder.imgQueue.getLayoutParams().height = valueWidth;
			holder.imgQueue.getLayoutParams().width = valueWidth;
			holder.checkBox = view.findViewById(R.id.gallery_custom_check);
			holder.bgCheckBox = view
					.findViewById(R.id.gallery_custom_border_check);
			holder.bgCheckBox.getLayoutParams().height = valueWidth;
			holder.bgCheckBox.getLayoutParams().width = valueWidth;

			if (isActionMultiplePick) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Tags the image with its current position, which changes as recycled cells are rebound.
		holder.imgQueue.setTag(position);

		if (data.get(position).isSeleted()) {
			holder.bgCheckBox.setVisibility(View.VISIBLE);
		} else {
			holder.bgCheckBox.setVisibility(View.GONE);
		}

		if (isActionMultiplePick) {
			holder.checkBox.setSelected(data.get(position).isSeleted());
		}

		// The path is prefixed with the file scheme to make a URI; a load failure is printed and
		// the cell keeps whatever image it had.
		try {
			activity.loadImageChooseGallery(holder.imgQueue, "file://"
					+ data.get(position).getSdcardPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public class ViewHolder {
		ImageView imgQueue;
		View checkBox;
		View bgCheckBox;
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
}
