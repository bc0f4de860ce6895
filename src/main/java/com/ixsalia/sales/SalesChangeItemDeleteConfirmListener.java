/*
 * Positive button of the delete-item dialog. It cancels the document whose ID is on screen, shows
 * a toast and closes the change screen.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ProductDocDao;

final class SalesChangeItemDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final SalesChangeItemDeleteListener owner;
	SalesChangeItemDeleteConfirmListener(SalesChangeItemDeleteListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProductDocDao productDocDao = new ProductDocDao(this.owner.activity);
		// The document ID field must hold a whole number, or parseLong throws. The outcome of
		// cancelById is not checked.
		productDocDao.cancelById(Long.parseLong(this.owner.activity.docIdText.getText().toString().trim()));
		productDocDao.release();
		// The toast says the item was deleted whatever the cancel returned.
		Toast toast = Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.itemDeleted), 1000);
		toast.show();
		this.owner.activity.finish();
	}
}
