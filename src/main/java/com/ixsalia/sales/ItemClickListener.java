/*
 * Loads a tapped order line back into the item editor. It hides the item list, reads the row's
 * string map from the list adapter and copies each value into the matching form field. It then
 * remembers the row position in editIndex and switches the screen to item edit mode.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final Sales_new salesActivity;

	ItemClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_item_click");
		salesActivity.itemListLayout.setVisibility(View.GONE);
		// The adapter is cast to SimpleAdapter, whose getItem returns the row's map; the cast
		// adapter is also stored back on the activity.
		salesActivity.itemAdapter = (SimpleAdapter) salesActivity.itemListView
				.getAdapter();
		HashMap<String, String> map = new HashMap<String, String>();
		map = (HashMap<String, String>) salesActivity.itemAdapter
				.getItem(position);
		// - 將內容显示到画面上
		salesActivity.docIdValue.setText(map.get("productDocID"));
		salesActivity.warehouseTxw.setText(map.get("warehouseName"));
		salesActivity.contactValue.setText(map.get("contact"));
		salesActivity.contactMobileValue.setText(map.get("contactMobile"));
		salesActivity.discountValue.setText(map.get("discount"));
		salesActivity.itemNoValue.setText(map.get("itemNo"));
		salesActivity.productIdValue.setText(map.get("ProductID"));
		salesActivity.productNameTxw.setText(map.get("ProductName"));
		salesActivity.barcodeValue.setText(map.get("Barcode"));
		salesActivity.qtyValue.setText(map.get("ProductQty"));
		salesActivity.netPriceValue.setText(map.get("Price"));
		salesActivity.amountValue.setText(map.get("Amount"));
		salesActivity.commentValue.setText(map.get("sText"));
		// editIndex records which list row the editor now holds, so it is set before switching to
		// edit mode.
		salesActivity.editIndex = position;
		salesActivity.showItemEditMode();
	}
}
