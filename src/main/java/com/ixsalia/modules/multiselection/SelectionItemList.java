/*
 * Holds per-item values for the products picked on the multiselection screens, all stored as
 * strings in each item's data map inherited from MultiSelectionBase. Getters and setters read and
 * write fixed keys such as "fPrice", "nProductQty", "fAmount" and the gift keys. getAmount derives
 * a line total when none was stored. A "bEditing" flag marks an item whose edit dialog is open,
 * and resetEdits clears it.
 */
package com.ixsalia.modules.multiselection;

import com.ixsalia.util.PreciseMath;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices, quantities, notes and gift lines entered for the picked products, keyed by
 * ProductIdentifier.
 */
public class SelectionItemList extends MultiSelectionBase {

	/** Number of selected items. */
	public int count() {
		int n = 0;
		// Only keys that isSelected accepts are counted, so items kept in itemMap but not selected
		// are skipped.
		for (Object id : itemMap.keySet()) {
			if (isSelected(id)) {
				n++;
			}
		}
		return n;
	}

	public boolean hasPrice(Object id) {
		// contains is checked first, so an unknown id gives false here instead of reaching
		// getItemData; hasQty does the same.
		return contains(id) && getItemData(id).get("fPrice") != null;
	}

	public String getPrice(Object id) {
		return (String) getItemData(id).get("fPrice");
	}

	public void setPrice(Object id, String price) {
		getItemData(id).put("fPrice", price);
	}

	public boolean hasQty(Object id) {
		return contains(id) && getItemData(id).get("nProductQty") != null;
	}

	public String getQty(Object id) {
		return (String) getItemData(id).get("nProductQty");
	}

	public void setQty(Object id, String qty) {
		getItemData(id).put("nProductQty", qty);
	}

	/** Keeps a display text (e.g. "sFormatPrice") beside the value. */
	public void putFormat(Object id, String key, String text) {
		getItemData(id).put(key, text);
	}

	public void setItemText(Object id, String note) {
		getItemData(id).put("sItemText", note);
	}

	/** The amount set for the item, else price × quantity. */
	public String getAmount(Object id) {
		HashMap<String, Object> data = getItemData(id);
		// A stored amount wins even when price or quantity were changed after it was set.
		if (data.get("fAmount") != null) {
			return (String) data.get("fAmount");
		}
		// A missing price or quantity counts as 0. For "2.5" and "4" this passes 2.5 and 4.0 to
		// multiply2, and a missing quantity gives multiply2(2.5, 0). A non-numeric string makes
		// parseDouble throw NumberFormatException.
		double price = data.get("fPrice") == null ? 0 : Double.parseDouble((String) data.get("fPrice"));
		double qty = data.get("nProductQty") == null ? 0 : Double.parseDouble((String) data.get("nProductQty"));
		return String.valueOf(PreciseMath.multiply2(price, qty));
	}

	public void setAmount(Object id, String amount) {
		getItemData(id).put("fAmount", amount);
	}

	public String getGiftNote(Object id) {
		return (String) getItemData(id).get("giftNote");
	}

	public void setGiftNote(Object id, String note) {
		getItemData(id).put("giftNote", note);
	}

	public String getGiftPrice(Object id) {
		return (String) getItemData(id).get("giftPrice");
	}

	public void setGiftPrice(Object id, String price) {
		getItemData(id).put("giftPrice", price);
	}

	public String getGiftQty(Object id) {
		return (String) getItemData(id).get("giftQty");
	}

	public void setGiftQty(Object id, String qty) {
		getItemData(id).put("giftQty", qty);
	}

	/** An item whose edit dialog is open. */
	public boolean isTemporary(Object id) {
		// Boolean.TRUE.equals treats a missing flag, or any value other than true, as not editing.
		return contains(id) && Boolean.TRUE.equals(getItemData(id).get("bEditing"));
	}

	public void markEditing(Object id) {
		getItemData(id).put("bEditing", true);
	}

	public void resetEdits(Object id) {
		if (contains(id)) {
			// The flag is removed rather than set to false; isTemporary reads both as not editing.
			getItemData(id).remove("bEditing");
		}
	}

	/** The note of the first item of a product, in any warehouse. */
	public String getNoteByProductId(String productId) {
		for (Map.Entry<Object, HashMap<String, Object>> entry : itemMap.entrySet()) {
			Object id = entry.getKey();
			// Only ProductIdentifier keys are checked, and the first match in itemMap's iteration
			// order wins whatever its warehouse. String.valueOf turns a null productId into the
			// text "null".
			if (id instanceof ProductIdentifier && String.valueOf(productId).equals(((ProductIdentifier) id).productId)) {
				return (String) entry.getValue().get("sItemText");
			}
		}
		// null when no key matches; a matching item without a note also yields null above.
		return null;
	}
}
