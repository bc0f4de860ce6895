/*
 * Lets the user pick a stock status: it loads the status names from the database, shows them as a
 * list dialog, and ProductOperationStatusItemListener writes the chosen entry.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

final class ProductOperationStatusClickListener implements
		View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationStatusClickListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {

		DatabaseHelper dbhelper = new DatabaseHelper(activity);
		Cursor cursor = dbhelper.getStockStatusCursor();
		// The array is sized to the row count and filled from the "sFieldName" column in cursor
		// order, so dialog index i maps to row i; an empty table gives a dialog with no items.
		String[] statusArray = new String[cursor.getCount()];
		cursor.moveToFirst();
		for (int index = 0; index < cursor.getCount(); index++) {
			statusArray[index] = cursor.getString(cursor
					.getColumnIndex("sFieldName"));
			cursor.moveToNext();
		}
		cursor.close();
		// Cursor and helper can be closed before the dialog shows because only the copied strings
		// are used afterwards.
		dbhelper.close();
		AlertDialog.Builder typeDialog = new AlertDialog.Builder(activity);
		typeDialog.setTitle(R.string.pt_productStatasHint);
		typeDialog.setItems(statusArray,
				new ProductOperationStatusItemListener(this, statusArray));
		typeDialog.create().show();
	}
}
