package com.ixsalia.modules.multiselection;

import java.util.HashMap;

/**
 * Selection state of a multi-select list: one data map per item id, with the selected flag.
 */
public class MultiSelectionBase {
	public HashMap<Object, HashMap<String, Object>> itemMap = new HashMap<Object, HashMap<String, Object>>();

	public boolean contains(Object id) {
		return itemMap.containsKey(id);
	}

	/** The data of an item; an empty map is made for an id not seen before. */
	public HashMap<String, Object> getItemData(Object id) {
		HashMap<String, Object> data = itemMap.get(id);
		if (data == null) {
			data = new HashMap<String, Object>();
			itemMap.put(id, data);
		}
		return data;
	}

	public boolean isSelected(Object id) {
		return contains(id) && Boolean.TRUE.equals(itemMap.get(id).get("bSelected"));
	}

	public void setSelected(Object id, boolean selected) {
		getItemData(id).put("bSelected", selected);
	}

	/** Marks that the value of the item was typed in rather than taken over. */
	public void setInputFlag(Object id, boolean input) {
		getItemData(id).put("bInput", input);
	}
}
