/*
 * Shows the scanned items below the camera view. The list is the caller's own; addItem appends to
 * it and does not notify the view, so the caller must call notifyDataSetChanged afterwards. A row
 * shows the item's values, replaced by any value entered in the selection for its sIdentifier,
 * with the amount taken from the selection. Each whole row is tagged with its position and given
 * the single button listener.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list of scanned products under the camera view. A row shows the scanned item, overlaid by
 * the price and quantity entered for it; tapping a row reaches the button listener.
 */
public class ScanListAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Held by reference, so changes made by the caller show up after the next refresh.
	 */
	protected ArrayList<HashMap<String, Object>> items;
	protected SelectionItemList selection;
	protected String[] from;
	protected int[] to;
	protected String[] labels;
	protected int[] labelIds;
	protected View.OnClickListener buttonListener;

	public ScanListAdapter(Context context, ArrayList<HashMap<String, Object>> items, SelectionItemList selection,
			String[] from, int[] to, String[] labels, int[] labelIds) {
		this.context = context;
		this.items = items;
		this.selection = selection;
		this.from = from;
		this.to = to;
		this.labels = labels;
		this.labelIds = labelIds;
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		buttonListener = listener;
	}

	public void addItem(HashMap<String, Object> item) {
		items.add(item);
	}

	public HashMap<String, Object> getItemMap(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.multiselection_201405_item_drawer, parent, false);
		}
		HashMap<String, Object> item = items.get(position);
		Object id = item.get("sIdentifier");
		// contains is checked first so that drawing a row never creates an empty selection entry.
		HashMap<String, Object> entered = selection.contains(id) ? selection.getItemData(id) : null;
		for (int i = 0; i < from.length && i < to.length; i++) {
			View v = view.findViewById(to[i]);
			if (!(v instanceof TextView)) {
				continue;
			}
			// An entered value wins whenever its key is present, whether or not the item is
			// selected.
			Object value = entered != null && entered.containsKey(from[i]) ? entered.get(from[i]) : item.get(from[i]);
			// For any item with an entry, the amount is computed by the selection instead of being
			// read from the row map.
			if ("sFormatAmount".equals(from[i]) && entered != null) {
				value = selection.getAmount(id);
			}
			((TextView) v).setText(value == null ? "" : value.toString());
		}
		for (int i = 0; i < labels.length && i < labelIds.length; i++) {
			View v = view.findViewById(labelIds[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(labels[i]);
			}
		}
		// The position tag lets the shared listener look up the row's item through getItemMap.
		view.setTag(R.id.position, position);
		view.setOnClickListener(buttonListener);
		return view;
	}
}
