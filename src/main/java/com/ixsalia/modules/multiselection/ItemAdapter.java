/*
 * A SimpleAdapter fixed to the drawer row layout. It binds map values to views by key, then writes
 * the same column titles into each row.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the settlement list: values bound by key, and the same column titles on each row.
 */
public class ItemAdapter extends SimpleAdapter {
	protected String[] titles;
	protected int[] titleIds;

	public ItemAdapter(Context context, List<? extends Map<String, ?>> data, String[] from, int[] to, String[] titles,
			int[] titleIds) {
		// The row layout is fixed, so every id in `to` and `titleIds` must exist in
		// multiselection_201405_item_drawer.
		super(context, data, R.layout.multiselection_201405_item_drawer, from, to);
		this.titles = titles;
		this.titleIds = titleIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Titles are paired with ids by index and the loop stops at the shorter array. Ids that
		// are missing or are not TextViews are skipped.
		for (int i = 0; i < titles.length && i < titleIds.length; i++) {
			View v = view.findViewById(titleIds[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(titles[i]);
			}
		}
		return view;
	}
}
