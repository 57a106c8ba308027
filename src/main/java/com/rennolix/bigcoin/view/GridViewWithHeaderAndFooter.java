/*
 * Extends GridView so footer views appear as extra cells after the real items. setAdapter wraps
 * any non-null adapter in FooterViewGridAdapter, which reports the wrapped count plus the footers
 * and serves positions past the items from the footer list. The wrapper observes the inner adapter
 * and relays its change events so the grid lays itself out again. addFooterView works before or
 * after setAdapter because the grid and the wrapper hold the same list object.
 */
package com.rennolix.bigcoin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that shows footer views after its items. The adapter is wrapped so that each footer
 * is one more cell after the last item; footer cells are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Passed by reference to each wrapper, so a footer added here is seen by the current wrapper
	 * at once.
	 */
	private ArrayList<View> footerViews = new ArrayList<View>();
	private FooterViewGridAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Before any adapter is set there is no wrapper to notify; the footer appears once setAdapter
	 * gets a non-null adapter.
	 */
	public void addFooterView(View v) {
		footerViews.add(v);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old wrapper stops observing its adapter first, so a discarded wrapper no longer
		// relays that adapter's changes. Passing null leaves the grid with no adapter and no
		// footers.
		if (footerAdapter != null) {
			footerAdapter.release();
			footerAdapter = null;
		}
		if (adapter != null) {
			footerAdapter = new FooterViewGridAdapter(adapter, footerViews);
		}
		super.setAdapter(footerAdapter);
	}

	private static class FooterViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private final ArrayList<View> footerViews;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterViewGridAdapter(ListAdapter adapter, ArrayList<View> footerViews) {
			this.adapter = adapter;
			this.footerViews = footerViews;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			// For example, 7 items and 2 footers give 9 cells, and position 8 maps to footer 8 - 7
			// = 1 in getView.
			return adapter.getCount() + footerViews.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < adapter.getCount())
				return adapter.getItem(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (position < adapter.getCount())
				return adapter.getItemId(position);
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Reports false because footer cells are disabled, which makes the grid ask isEnabled
			// for each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < adapter.getCount())
				return adapter.isEnabled(position);
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount())
				return adapter.getItemViewType(position);
			// Footers are never recycled into item rows.
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount())
				return adapter.getView(position, convertView, parent);
			// A footer position returns the stored view itself and ignores convertView.
			return footerViews.get(position - adapter.getCount());
		}
	}
}
