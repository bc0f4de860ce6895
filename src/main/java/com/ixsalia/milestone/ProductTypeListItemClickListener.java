/*
 * Handles a tap on a product type row by reading the row's "_id", storing the product-type edit
 * order type in preferences, and routing by the "sWindowID" preference. Codes "1213" and "1233"
 * return the id to the stock lists, a group of sales, stock and assembly codes returns it to the
 * product editor, and "1242" opens ProductType_Change on top of the list. The groups are disjoint,
 * so at most one branch runs, and the default "1102" matches none of them.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.stock.StockList;
import com.ixsalia.stock.StockListWithNoPrice;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class ProductTypeListItemClickListener implements AdapterView.OnItemClickListener {
	final productTypeList list;

	ProductTypeListItemClickListener(productTypeList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(list, "ixsalia_android_product_type_list_click_item");

		// 通过view获取Adapter,强转成PagedCursorAdapter
		PageListView lv = (PageListView) list.findViewById(R.id.ptl_lv);
		PagedCursorAdapter adapter = (PagedCursorAdapter) lv.getAdapter();
		Cursor cursor = adapter.getCursor();
		cursor.moveToFirst();
		// A relative move from the first row, so position 2 ends on row 2; the cursor must carry
		// an "_id" column.
		cursor.move(position);
		long rowid = cursor.getLong(cursor.getColumnIndex("_id"));

		Intent pIntent = new Intent();
		Bundle bDid = new Bundle();
		SharedPreferences mySharedPreferences;
		mySharedPreferences = list.getSharedPreferences("settings",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("order_type", list
				.getString(R.string.order_type_product_type_edit));
		// After the commit the read below returns the value just stored, so orderType always
		// becomes the product-type edit string and not the sell-out default.
		editor.commit();
		productTypeList.orderType = mySharedPreferences.getString("order_type",
				list.getString(R.string.order_type_sell_out));
		// productTypeFilter is static, so the value read here stays visible to other code of
		// productTypeList after this tap.
		productTypeList.productTypeFilter = mySharedPreferences.getString("sWindowID","1102");
		if (productTypeList.productTypeFilter.equals("1213")
				|| productTypeList.productTypeFilter == "1213") {
			pIntent.setClass(list, StockList.class);
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productTypeList.productTypeFilter.equals("1233") || productTypeList.productTypeFilter == "1233") {
			pIntent.setClass(list, StockListWithNoPrice.class);
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productTypeList.productTypeFilter.equals("1200")
				|| productTypeList.productTypeFilter == "1200"
				|| productTypeList.productTypeFilter.equals("1205")
				|| productTypeList.productTypeFilter.equals("1206")
				|| productTypeList.productTypeFilter.equals("1208")
				|| productTypeList.productTypeFilter.equals("1209")
				|| productTypeList.productTypeFilter.equals("1239")
				|| productTypeList.productTypeFilter.equals("1240")
				|| productTypeList.productTypeFilter.equals("1211")
				|| productTypeList.productTypeFilter.equals("1212") || productTypeList.productTypeFilter.equals("1235")
				|| productTypeList.productTypeFilter.equals("1236")
		) {
			pIntent.setClass(list, productOperationActivity.class);
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

		// 产品分类设置 1242
		if (productTypeList.productTypeFilter.equals("1242")
				|| productTypeList.productTypeFilter == "1242") {
			// Unlike the other branches, this one starts the change screen and keeps the list open
			// instead of returning a result.
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			pIntent.setClass(list, ProductType_Change.class);
			list.startActivity(pIntent);
		}

	}
}
