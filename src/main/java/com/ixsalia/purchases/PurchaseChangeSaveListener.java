/*
 * Saves the edited contact name and mobile onto every document row that carries the screen's order
 * number in the current shop. The text values go in as bound parameters, and the rows are marked
 * changed through nUpdateFlag. It then shows a confirmation toast and closes its DAO.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class PurchaseChangeSaveListener implements View.OnClickListener {
    final Purchases_change purchasesChange;

    PurchaseChangeSaveListener(Purchases_change purchases_change) {
        purchasesChange = purchases_change;
    }

    public final void onClick(View view) {
		ProductStockDao inventoryDao = new ProductStockDao(purchasesChange);
		long docId = 0;
		String orderNo;
		docId = Long.parseLong(purchasesChange.docIdTextView.getText().toString().trim());
		orderNo = purchasesChange.orderNoEditText.getText().toString().trim();
		
		//更新数据库里的订单抬头信息
		String updateSql = "update [T_PRODUCTDOC] set [sBPartnerContact]=?,"
								+ "[sBPartnerMobile]=?,"
								+ "[sText]=[sText]";
		// The comment column sText is assigned to itself and so keeps its value; nUpdateFlag gains
		// 2, or becomes 2 when null.
		updateSql = updateSql + ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end";
		// Matching is by order number and shop id, so all item rows of the order get the same
		// contact values; the shop id comes from the DAO.
		updateSql = updateSql +" where [sOrderNo]= ?  and [T_PRODUCTDOC].[nShopID]="+inventoryDao.shopId+" ";
		
		inventoryDao.db.execSQL(updateSql, new Object[] {
				purchasesChange.contactEditText.getText().toString().trim(),
				purchasesChange.contactMobileEditText.getText().toString().trim(),
				orderNo });
		// The toast is reached only if execSQL returned without throwing.
		Toast.makeText(purchasesChange.getApplicationContext(), purchasesChange.getString(R.string.purchases_change_order)+orderNo+purchasesChange.getString(R.string.purchases_change_orderUpdatedSuccess), 1000).show();
		inventoryDao.close();
	}
}
