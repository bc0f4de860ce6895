/*
 * Fills the new-purchase screen's header and item fields from the tapped row of its item list. It
 * then loads that product's unit, records the row index in selectedIndex and switches to the item
 * entry view. Rows are string maps from the list's SimpleAdapter, and an absent key gives null.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

final class PurchaseNewItemClickListener implements AdapterView.OnItemClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewItemClickListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onItemClick(AdapterView adapterView,
			View view, int position, long id) {
		//显示并填充单行明细
		purchasesNew.itemAdapter = (SimpleAdapter) purchasesNew.itemListView.getAdapter();
		new HashMap<String, String>();
		HashMap<String, String> map = (HashMap<String, String>) purchasesNew.itemAdapter.getItem(position);
		// 填充单据头信息
		purchasesNew.docIdText.setText(map.get("productDocID"));
		purchasesNew.orderNoEdit.setText(map.get("orderNo"));
		// The business type text comes from the screen's orderTypeName, not from the row.
		purchasesNew.bizTypeText.setText(purchasesNew.orderTypeName);
		purchasesNew.contactEdit.setText(map.get("contact"));
		purchasesNew.contactMobileEdit.setText(map.get("contactMobile"));
		purchasesNew.discountEdit.setText(map.get("discount"));
		// 填充明细信息数据
		purchasesNew.itemNoEdit.setText(map.get("itemNo"));
		// ProductID must be a numeric string, since it is parsed as a long for the unit lookup
		// below; a missing key makes parseLong throw.
		purchasesNew.productIdText.setText(map.get("ProductID"));
		purchasesNew.productButton.setText(map.get("ProductName"));
		purchasesNew.barcodeEdit.setText(map.get("Barcode"));
		purchasesNew.qtyEdit.setText(map.get("ProductQty"));
		purchasesNew.netPriceEdit.setText(map.get("Price"));
		// Quantity, price and amount are copied as stored, so the shown amount is the row's saved
		// value.
		purchasesNew.amountEdit.setText(map.get("Amount"));
		//添加commentEdit值的填充
		purchasesNew.commentEdit.setText(map.get("sText"));
		//显示当前的商品的单位
		Purchases_new.loadProductUnit(purchasesNew, Long.parseLong(map.get("ProductID")));

		//标识当前是第几行
		purchasesNew.selectedIndex = position;
		purchasesNew.showItemEntry();
	}
}
