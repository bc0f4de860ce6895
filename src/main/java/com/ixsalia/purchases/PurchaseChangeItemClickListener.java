/*
 * Loads a tapped row of the change screen's list into its header and item fields, then switches to
 * the single-item view. Each row is a string map taken from the list's SimpleAdapter; keys must
 * match those the adapter was built with, and an absent key yields null. The tapped index is kept
 * in selectedPosition for later item edits.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

final class PurchaseChangeItemClickListener implements AdapterView.OnItemClickListener {
    final Purchases_change purchasesChange;

    PurchaseChangeItemClickListener(Purchases_change purchases_change) {
        purchasesChange = purchases_change;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		//单击选中明细单，编辑单张单
		// 显示并填充单行明细
		purchasesChange.itemAdapter = (SimpleAdapter) purchasesChange.listView.getAdapter();
		new HashMap<String, String>();
		// getItem returns the row's map itself, keyed by strings such as productDocID, orderNo and
		// ProductQty.
		HashMap<String, String> map = (HashMap<String, String>) purchasesChange.itemAdapter.getItem(position);

		// 填充单据头信息
		purchasesChange.docIdTextView.setText(map.get("productDocID"));
		purchasesChange.orderNoEditText.setText(map.get("orderNo"));
		// The business type text comes from the screen's orderTypeName, not from the row.
		purchasesChange.bizTypeTextView.setText(purchasesChange.orderTypeName);
		purchasesChange.bpartnerButton.setText(map.get("bPartnerName"));
		purchasesChange.warehouseButton.setText(map.get("warehouseName"));
		purchasesChange.contactEditText.setText(map.get("contact"));
		purchasesChange.contactMobileEditText.setText(map.get("contactMobile"));
		purchasesChange.discountEditText.setText(map.get("discount"));
		// 填充明细信息数据
		purchasesChange.itemNoEditText.setText(map.get("itemNo"));
		purchasesChange.productIdTextView.setText(map.get("ProductID"));
		purchasesChange.productButton.setText(map.get("ProductName"));
		purchasesChange.barcodeEditText.setText(map.get("Barcode"));
		// Quantity, price and amount are copied as the stored strings, with no reformatting.
		purchasesChange.qtyEditText.setText(map.get("ProductQty"));
		
		purchasesChange.netPriceEditText.setText(map.get("Price"));
		purchasesChange.amountEditText.setText(map.get("Amount"));
		//添加commentEditText值的填充
		purchasesChange.commentEditText.setText(map.get("sText"));
		

		//记录当前选中的是第几行明细
		purchasesChange.selectedPosition = position;
		purchasesChange.showItemLayout();
	}
}
