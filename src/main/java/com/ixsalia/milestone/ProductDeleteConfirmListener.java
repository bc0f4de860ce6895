/*
 * Yes button of the product delete dialog. It deletes the product whose id is the static
 * Product_Change.productId, shows a toast naming it, closes the database, calls
 * productList.requestRefresh() and finishes the change screen.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class ProductDeleteConfirmListener implements DialogInterface.OnClickListener
{

	final ProductChangeDeleteListener parent;

	ProductDeleteConfirmListener(ProductChangeDeleteListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// The toast uses the name as it is currently typed in the product field, trimmed, not a
		// value read back from the database.
		String productName = ((EditText) parent.activity.findViewById(R.id.po_productValue)).getText().toString().trim();		

		DatabaseHelper databaseHelper = new DatabaseHelper(parent.activity);
		databaseHelper.deleteProduct(Product_Change.productId);
		Toast toast = Toast.makeText(parent.activity.getApplicationContext(), (new StringBuilder()).append(parent.activity.getString(R.string.poj_product)).append("'").append(productName).append("'").append(parent.activity.getString(R.string.poj_success_delete)).toString(), 1000);
		toast.show();
		databaseHelper.close();		
		productList.requestRefresh();
		parent.activity.finish();
	}
}
