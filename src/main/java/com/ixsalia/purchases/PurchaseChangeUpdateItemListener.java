/*
 * Writes the contact name, mobile and comment from the change screen to the document whose id is
 * shown, through ProductStockDao.updateDocContact. It then shows a toast naming the item number.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class PurchaseChangeUpdateItemListener implements View.OnClickListener {
    final Purchases_change purchasesChange;

    PurchaseChangeUpdateItemListener(Purchases_change purchases_change) {
        purchasesChange = purchases_change;
    }

    public final void onClick(View view) {
		ProductStockDao productStockDao = new ProductStockDao(purchasesChange);
		long docId = 0;
		String itemNo ;
		//更新当前选中的明细对应的交易数据
		docId = Long.parseLong(purchasesChange.docIdTextView.getText().toString().trim());
		itemNo = purchasesChange.itemNoEditText.getText().toString().trim();
		productStockDao.updateDocContact(docId, purchasesChange.contactEditText.getText().toString().trim(), purchasesChange.contactMobileEditText.getText().toString().trim(), purchasesChange.commentEditText.getText().toString().trim());
		
		// The item number only builds the message text; the update is keyed by the document id
		// alone.
		Toast.makeText(purchasesChange.getApplicationContext(), purchasesChange.getString(R.string.purchases_change_itemupdate1)+itemNo+purchasesChange.getString(R.string.purchases_change_itemupdate2), 1000).show();
		// The DAO is opened per click and closed after the update.
		productStockDao.close();
	}
}
