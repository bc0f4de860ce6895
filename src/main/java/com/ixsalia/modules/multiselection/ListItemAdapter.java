/*
 * Shows one cursor page of products. Each row is turned into a map lazily through the current
 * MultiSelectionHandler instance and cached by position until the cursor is swapped. getView
 * overlays the values entered in the selection store on the product's own values, shows the check
 * markers for selected items, and attaches the given click listeners to child views tagged with
 * the row position. Swapping or clearing the cursor closes the old one and drops the cache.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.util.HashMap;

/**
 * The product list of the multi-select screens: one page of the handler's query. A row shows the
 * product's own values, overlaid by what was entered for it in the selection store.
 */
public class ListItemAdapter extends BaseAdapter {
	protected Context context;
	protected Cursor cursor;
	protected int layoutId;
	protected String[] from;
	protected int[] to;
	protected String[] titles;
	protected int[] titleIds;
	/**
	 * May be null; rows then show only the product's own values and are never marked as selected.
	 */
	protected SelectionItemList store;
	protected String idKey;
	protected Object[] listeners;
	protected int[] listenerIds;
	/**
	 * Maps row position to its item map; it is only valid for the current cursor.
	 */
	protected HashMap<Integer, HashMap<String, Object>> rows = new HashMap<Integer, HashMap<String, Object>>();

	public ListItemAdapter(Context context, Cursor cursor, int layoutId, String[] from, int[] to, String[] titles,
			int[] titleIds, SelectionItemList store, String idKey, Object[] listeners, int[] listenerIds) {
		this.context = context;
		this.cursor = cursor;
		this.layoutId = layoutId;
		this.from = from;
		this.to = to;
		this.titles = titles;
		this.titleIds = titleIds;
		this.store = store;
		this.idKey = idKey;
		this.listeners = listeners;
		this.listenerIds = listenerIds;
	}

	/** Shows another page; the old cursor is closed. */
	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = cursor;
		// The old cursor is closed unless it is the same object, so a returned cursor that differs
		// from the new one is already closed.
		if (old != null && old != newCursor) {
			old.close();
		}
		cursor = newCursor;
		// The cached maps belong to the previous page's positions and must not be reused.
		rows.clear();
		return old;
	}

	public void clear() {
		// After this, getCount returns 0 until a new cursor is swapped in.
		swapCursor(null);
	}

	@Override
	public int getCount() {
		// A closed cursor counts as empty instead of throwing on getCount.
		return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
	}

	/** The item of a row, built once per page so changes made to it stay. */
	public HashMap<String, Object> getItemData(int position) {
		HashMap<String, Object> item = rows.get(position);
		// A position the cursor cannot move to is not cached, and null is returned.
		if (item == null && cursor != null && cursor.moveToPosition(position)) {
			// Needs MultiSelectionHandler.instance to be set before any row is read.
			item = MultiSelectionHandler.instance.cursorToMap(context, cursor);
			rows.put(position, item);
		}
		return item;
	}

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		HashMap<String, Object> item = getItemData(position);
		// idKey names the item key that identifies the product in the store.
		Object id = item.get(idKey);
		boolean selected = store != null && store.isSelected(id);
		// contains is checked first because the store's getItemData would otherwise create an
		// empty entry for an unseen id.
		HashMap<String, Object> entered = store != null && store.contains(id) ? store.getItemData(id) : null;
		for (int i = 0; i < from.length && i < to.length; i++) {
			View v = view.findViewById(to[i]);
			if (!(v instanceof TextView)) {
				continue;
			}
			Object value = item.get(from[i]);
			// A key the store has an entry for is shown only while the item is selected. Example:
			// an unselected item with an entered fPrice of "12" shows an empty price, not its list
			// price.
			if (entered != null && entered.containsKey(from[i])) {
				value = selected ? entered.get(from[i]) : null;
			}
			((TextView) v).setText(value == null ? "" : value.toString());
		}
		// Titles are optional; when the array is null the loop does not run.
		for (int i = 0; titles != null && i < titles.length && i < titleIds.length; i++) {
			View v = view.findViewById(titleIds[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(titles[i]);
			}
		}
		// INVISIBLE keeps the space of the markers, so selected and unselected rows line up.
		View checked = view.findViewById(R.id.multiselection_item_product_checked_price);
		if (checked != null) {
			checked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		}
		View checkedCount = view.findViewById(R.id.multiselection_item_product_checked_count);
		if (checkedCount != null) {
			checkedCount.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		}
		// Each listener must be a View.OnClickListener. The position tag lets one shared listener
		// find its row, and setting it every time overwrites state left over from a recycled view.
		for (int i = 0; listeners != null && i < listeners.length && i < listenerIds.length; i++) {
			View v = view.findViewById(listenerIds[i]);
			if (v != null) {
				v.setTag(R.id.position, position);
				v.setOnClickListener((View.OnClickListener) listeners[i]);
			}
		}
		return view;
	}
}
