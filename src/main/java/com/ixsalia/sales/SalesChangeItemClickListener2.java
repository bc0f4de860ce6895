/*
 * Handles a tap on a row of the sales change item list. It copies that row's fields into the item
 * detail widgets, loads the product's unit, records the row position and switches to the item
 * layout.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 单条商品点击事件
 */
final class SalesChangeItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final SalesChange activity;
	
	SalesChangeItemClickListener2(SalesChange activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(activity, "ixsalia_android_sales_change_item_click");	
		// The adapter is read again from the list view, so the row data comes from whichever
		// adapter is bound now.
		activity.itemAdapter = (SimpleAdapter) activity.itemListView.getAdapter();
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// 取map集合数据源
		hm = (HashMap<String, Object>) activity.itemAdapter.getItem(position);
		// 查找当前点击的
		activity.itemNoText.setText((CharSequence) hm.get("sItemNo"));
		// The map values are cast to CharSequence, so each field must hold text.
		activity.productIdText.setText((CharSequence) hm.get("nProductID"));
		activity.warehouseText.setText((CharSequence) hm.get("sWarehouseName"));
		
		activity.productText.setText((CharSequence) hm.get("sProductName"));
		activity.barcodeText.setText((CharSequence) hm.get("sBarcode"));
		activity.qtyText.setText((CharSequence) hm.get("nProductQty"));
		
		// nProductID must be a numeric string, or parseLong throws before the rest of the form is
		// filled.
		SalesChange.loadUnit(activity, Long.parseLong((String) hm.get("nProductID")));
		
		activity.netPriceText.setText((CharSequence) hm.get("fPrice"));
		activity.amountText.setText((CharSequence) hm.get("fAmount"));
		activity.itemTextText.setText((CharSequence)hm.get("sItemText"));
		
		// The position is stored before the layout switch so later item actions know which row is
		// being edited.
		activity.selectedPosition = position;
		SalesChange.showItemLayout(activity);
	}
}
