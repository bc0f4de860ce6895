/*
 * Handles a tap on a row of sellOut's s_inventory_lv list, and the outcome depends on
 * owner.currentTabMode. In inventory mode it reads the tapped row from the adapter's cursor and
 * fills the manual-entry form with product id, name, barcode and a unit price. It then shows
 * s_manualLayout (0 is View.VISIBLE), hides s_inventoryLayout (8 is View.GONE) and focuses the
 * amount field. In transaction-list mode it opens orderdetails for the tapped row. In any other
 * mode the tap does nothing.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class InventoryItemClickListener implements AdapterView.OnItemClickListener {
	final sellOut owner;

	InventoryItemClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int j,
			long l) {
		if (owner.currentTabMode == sellOut.MODE_INVENTORY) {
			Cursor cursor = ((PagedCursorAdapter) ((PageListView) owner
					.findViewById(R.id.s_inventory_lv)).getAdapter()).getCursor();
			// moveToFirst followed by move(j) leaves the cursor on row j, so list position j must
			// match cursor row j.
			cursor.moveToFirst();
			cursor.move(j);
			SharedPreferences sharedpreferences = owner.getSharedPreferences(
					"settings", 0);
			// The saved order type, or the sell-out string when none is saved, is shown in
			// s_bizTypeValue and decides which price column fills the form below.
			String s = sharedpreferences.getString("order_type",
					owner.getString(R.string.order_type_sell_out));
			((TextView) owner.findViewById(R.id.s_bizTypeValue)).setText(s);
			// This _id becomes the product id in s_iidValue, and UnitPriceTextWatcher later reads
			// that field to query the product.
			long l1 = cursor.getLong(cursor.getColumnIndex("_id"));
			sellOut.access$100(owner, l1);
			((TextView) owner.findViewById(R.id.s_iidValue)).setText((new StringBuilder())
					.append(l1).toString());
			((EditText) owner.findViewById(R.id.s_productValue)).setText(cursor
					.getString(cursor.getColumnIndex("sProductName")));
			((EditText) owner.findViewById(R.id.s_productValue)).setEnabled(false);
			((EditText) owner.findViewById(R.id.s_amountValue)).setText("");
			sellOut.access$1000(owner);
			// Any order type other than sell-out takes fBuyPrice as the unit price; sell-out takes
			// fSalePrice.
			if (!s.equals(owner.getString(R.string.order_type_sell_out))) {
				((EditText) owner.findViewById(R.id.s_unitPriceValue)).setText(cursor
						.getString(cursor.getColumnIndex("fBuyPrice")));
			    double d = cursor.getDouble(cursor.getColumnIndex("fBuyPrice"));
			} else {
				((EditText) owner.findViewById(R.id.s_unitPriceValue)).setText(cursor
						.getString(cursor.getColumnIndex("fSalePrice")));
				double d1 = cursor.getDouble(cursor.getColumnIndex("fSalePrice"));
			}
			double d2 = cursor.getDouble(cursor.getColumnIndex("nStockQty"));
			((EditText) owner.findViewById(R.id.s_totalPriceValue)).setText("");
			((TextView) owner.findViewById(R.id.s_deleteTxt))
					.setText(Html.fromHtml("<u>"
							+ owner.getString(R.string.s_deleteTxt) + "</u>"));
			((LinearLayout) owner.findViewById(R.id.s_manualLayout))
					.setVisibility(0);
			((EditText) owner.findViewById(R.id.s_amountValue)).selectAll();
			((EditText) owner.findViewById(R.id.s_amountValue)).requestFocus();
			((LinearLayout) owner.findViewById(R.id.s_inventoryLayout))
					.setVisibility(8);
			// For order types other than sell-out, the paid and not-paid radios get the paidLabel1
			// and notPaidLabel1 texts; under sell-out they keep their current labels.
			if (!s.equals(owner.getString(R.string.order_type_sell_out))) {
				((RadioButton) owner.findViewById(R.id.s_paidRadioButton))
						.setText(owner.getString(R.string.paidLabel1));
				((RadioButton) owner.findViewById(R.id.s_notPaidRadioButton))
						.setText(owner.getString(R.string.notPaidLabel1));
			}
			((EditText) owner.findViewById(R.id.s_barcodeValue)).setText(cursor
					.getString(cursor.getColumnIndex("sBarcode")));
		} else if (owner.currentTabMode == sellOut.MODE_TRANSACTION_LIST) {
			// Same row positioning as the inventory branch, on the same list's cursor.
			Cursor cursor1 = ((PagedCursorAdapter) ((PageListView) owner
					.findViewById(R.id.s_inventory_lv)).getAdapter()).getCursor();
			cursor1.moveToFirst();
			cursor1.move(j);
			long l2 = cursor1.getLong(cursor1.getColumnIndex("_id"));
			Intent intent = new Intent();
			intent.setClass(owner.getApplicationContext(), orderdetails.class);
			Bundle bundle = new Bundle();
			// The row's _id travels to orderdetails as the long extra "recordID".
			bundle.putLong("recordID", l2);
			intent.putExtras(bundle);
			owner.startActivity(intent);
		}
	}
}
