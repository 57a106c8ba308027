/*
 * Plain ArrayAdapter of strings that adds no behaviour; each item's text is shown in the given
 * layout resource.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter for the feedback types.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

	public MySpinnerAdapter(Context context, int resource, ArrayList<String> items) {
		super(context, resource, items);
	}
}
