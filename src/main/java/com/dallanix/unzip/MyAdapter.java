/*
 * Lists names in the platform's one-line row layout. Row 0 is given a special label, and every
 * other row shows its text unchanged.
 */
package com.dallanix.unzip;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyAdapter extends ArrayAdapter<String> {
	public MyAdapter(Context context, List<String> items, List<String> paths) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
	@Override
	public String getItem(int position) {
		// Only position 0 is rewritten. The same text at any other row passes through as is.
		String item = super.getItem(position);
		// Row 0 "b2" is the way up.
		return (position == 0 && item.equals("b2")) ? ".." : item;
	}
}
