package com.ixsalia.sales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.e.a.a_2;

import java.util.HashMap;

/**
 * 单条商品点击事件
 */
final class SalesChangeItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final Sales_change activity;
	
	SalesChangeItemClickListener2(Sales_change activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		a_2.a(activity, "ixsalia_android_sales_change_item_click");	
		// The adapter is fetched again on each click, so the field always matches the list
		// currently shown.
		activity.itemAdapter = (SimpleAdapter) activity.itemListView.getAdapter();
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// 取map集合数据源
		hm = (HashMap<String, Object>) activity.itemAdapter.getItem(position);
		// 查找当前点击的
		activity.itemNoText.setText((CharSequence) hm.get("itemNo"));
		activity.productIdText.setText((CharSequence) hm.get("ProductID"));
		activity.warehouseText.setText((CharSequence) hm.get("warehouseName"));
		
		activity.productNameText.setText((CharSequence) hm.get("ProductName"));
		activity.barcodeText.setText((CharSequence) hm.get("Barcode"));
		activity.qtyText.setText((CharSequence) hm.get("ProductQty"));
		
		// ProductID must be a numeric String; otherwise this throws before price and amount are
		// filled in.
		Sales_change.loadUnit(activity, Long.parseLong((String) hm.get("ProductID")));
		
		activity.netPriceText.setText((CharSequence) hm.get("Price"));
		activity.itemAmountText.setText((CharSequence) hm.get("Amount"));
		activity.itemTextText.setText((CharSequence)hm.get("sItemText"));
		
		// Remembers which row is being edited before the editor opens.
		activity.selectedPosition = position;
		activity.showItemEditor();
	}
}
