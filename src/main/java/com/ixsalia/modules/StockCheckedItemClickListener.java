/*
 * Toggles a row's selection when its check area is clicked: a checked row is dropped from the
 * selection and its amount taken off the total, while an unchecked row opens the activity's row
 * dialog to add it.
 */
package com.ixsalia.modules;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.json.JSONException;

final class StockCheckedItemClickListener implements View.OnClickListener {
	final StockMultiselectionActivity activity;

	StockCheckedItemClickListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		try {
			// View ids come from the activity's resourceIds JSON, and the row view is found by its
			// "convertView" plus position tag.
			int position = ((Integer) view.getTag(this.activity.resourceIds.getInt("rlCheckedViewParentId"))).intValue();
			View convertView = view.getRootView().findViewWithTag("convertView" + position);
			Checkable checkable = (Checkable) view.findViewById(this.activity.resourceIds.getInt("checkedTextViewId"));
			String jProduct = ((TextView) convertView.findViewById(this.activity.resourceIds.getInt("tvPrimaryKeyId"))).getText().toString().trim();
			if (checkable.isChecked()) {
				// For example, a total of 30.0 with this item stored at 12.5 leaves 17.5.
				double price = this.activity.selectedItems.getJSONObject(jProduct).getDouble(this.activity.amountKey);
				this.activity.totalAmount -= price;
				this.activity.selectedItems.remove(jProduct);
				// After any removal not every row is picked, so select-all is cleared.
				this.activity.selectAllCheckable.setChecked(false);
				this.activity.updateSummary();
			} else {
				this.activity.pendingMode = false;
				this.activity.showDialog(convertView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
