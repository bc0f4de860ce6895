/*
 * Carries out a confirmed delete: marks the product deleted through ProductStockOperation, shows a
 * toast naming it, closes the helper, and finishes ProductChange with RESULT_OK and the action
 * "product_delete". The owner.owner chain leads from this dialog listener through
 * DeleteClickListener to the ProductChange activity.
 */
package com.ixsalia.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.product.order.ProductStockOperation;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteConfirmListener(DeleteClickListener deleteClickListener) {
		owner = deleteClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ProductStockOperation pd = new ProductStockOperation(this.owner.owner);
		// The name is read from the edit field before the activity finishes, so the toast can
		// quote it.
		String productName = this.owner.owner.productNameEdit.getText().toString().trim();
		// The product is marked deleted, not removed, and the helper is closed afterwards.
		pd.markDeleted(this.owner.owner.productId);
		Toast.makeText(this.owner.owner.getApplicationContext(), 
				this.owner.owner.getString(R.string.poj_product) + "'" + productName + "'" 
						+ this.owner.owner.getString(R.string.poj_success_delete) , Toast.LENGTH_SHORT).show();
		pd.close();
		
		// Returning the intent that started this screen keeps its extras, including the list index
		// from ProductList, so the list can remove that row without a new query.
		this.owner.owner.setResult(Activity.RESULT_OK, this.owner.owner.getIntent().setAction("product_delete"));
		this.owner.owner.finish();
	}
}
