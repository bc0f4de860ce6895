/*
 * Positive-button handler of the delete confirmation: it deletes the product with the static
 * productOperationActivity.productId through a new DatabaseHelper, shows a toast naming the
 * product, closes the helper and finishes the editor.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class ProductOperationDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final ProductOperationDeleteListener parent;

	ProductOperationDeleteConfirmListener(
			ProductOperationDeleteListener parent_) {
		super();
		parent = parent_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The name is read from the form before deleting because the toast quotes it, e.g. the
		// product text, then 'Milk', then the success text.
		String barcodess = ((EditText) parent.activity
				.findViewById(R.id.po_productValue)).getText().toString()
				.trim();
		DatabaseHelper dbhelper = new DatabaseHelper(parent.activity);
		dbhelper.deleteProduct(productOperationActivity.productId);
		Toast.makeText(parent.activity
				.getApplicationContext(), parent.activity
				.getString(R.string.poj_product)
				+ "'"
				+ barcodess
				+ "'"
				+ parent.activity.getString(R.string.poj_success_delete),
				1000).show();
		dbhelper.close();
		parent.activity.finish();
	}
}
