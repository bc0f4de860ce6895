/*
 * Turns a tap on a product row into a navigation step chosen by the static productList.windowId.
 * It reads the tapped row's "_id" from the paged list's cursor, then compares windowId against
 * fixed codes. Code "1200" opens the product change screen on top of the list, while every other
 * recognised code puts "_id" into a result intent, returns it with RESULT_OK and closes the list.
 * The code groups are disjoint, so at most one branch runs per tap, and an unrecognised code does
 * nothing beyond the analytics event.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.production.Assemble_Template_edit;
import com.ixsalia.production.Assemble_create;
import com.ixsalia.production.Dismantle_Template_Edit;
import com.ixsalia.report.FilterActivity;
import com.ixsalia.sales.Sales_new;
import com.ixsalia.sales.Sales_new_quick_input;
import com.ixsalia.stock.StockList;
import com.ixsalia.stock.StockListWithNoPrice;
import com.ixsalia.stock.StockMove_details;
import com.ixsalia.stock.stockCheck_details;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class ProductListItemClickListener implements AdapterView.OnItemClickListener {
	final productList list;

	ProductListItemClickListener(productList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(list, "ixsalia_android_product_list_click_item");
		// 通过view获取Adapter,强转成PagedCursorAdapter
		PageListView lv = (PageListView) list.findViewById(R.id.pl_lv);
		// The adapter is taken from the list view found by id rather than from the parent
		// argument, so the casts hold only while pl_lv is a PageListView backed by a
		// PagedCursorAdapter.
		PagedCursorAdapter adapter = (PagedCursorAdapter) lv.getAdapter();
		Cursor cursor = adapter.getCursor();
		// moveToFirst followed by a relative move of position steps lands on the row with that
		// absolute index; for position 3 the cursor goes to row 0 and then forward to row 3.
		cursor.moveToFirst();
		cursor.move(position);

		// The column is looked up by name, so the cursor's query must include an "_id" column;
		// this value is the only data any branch passes on.
		long rowid = cursor.getLong(cursor.getColumnIndex("_id"));

		Intent pIntent = new Intent();
		// windowId must be non-null, since equals is called on it before anything else. Unlike the
		// other branches, this one starts Product_Change and leaves the list open, so back returns
		// to it.
		if (productList.windowId.equals("1200") || productList.windowId == "1200") {
			pIntent.setClass(list, Product_Change.class);
			Bundle bDid = new Bundle();
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.startActivity(pIntent);
		}
		// 单品盘点
		if (productList.windowId.equals("1211") || productList.windowId == "1211") {
			pIntent.setClass(list, stockCheck_details.class);
			Bundle bDid = new Bundle();
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			// Setting the result and then finishing hands the chosen row back to the activity that
			// started this list for a result, with the class set above as the intent's component.
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

		// 单品调拨
		if (productList.windowId.equals("1212") || productList.windowId == "1212") {
			pIntent.setClass(list, StockMove_details.class);
			Bundle bDid = new Bundle();
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		// Five window codes share the sales entry screen as target; the same screen is chosen
		// again for codes 14 to 17 further down.
		if (productList.windowId.equals("1208") || productList.windowId.equals("1205") || productList.windowId.equals("1209")
				|| productList.windowId.equals("1206") || productList.windowId.equals("1253")) {
			pIntent.setClass(list, Sales_new.class);
			Bundle bDid = new Bundle();
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productList.windowId.equals("1240") || productList.windowId.equals("1239")) {
			pIntent.setClass(list, Sales_new_quick_input.class);
			Bundle bDid = new Bundle();
			bDid.putLong("_id", rowid);
			pIntent.putExtras(bDid);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productList.windowId.equals("1004") || productList.windowId == "1004") {
			pIntent.setClass(list, incomeSumActivity.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		// 库存
		if (productList.windowId.equals("1213") || productList.windowId == "1213") {
			pIntent.setClass(list, StockList.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

		if (productList.windowId.equals("1233") || productList.windowId == "1233") {
			pIntent.setClass(list, StockListWithNoPrice.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productList.windowId.equals("1220") || productList.windowId == "1220") {
			pIntent.setClass(list, orderQuery.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productList.windowId.equals("1250") || productList.windowId == "1250") {
			pIntent.setClass(list, FilterActivity.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

		// 组装单 1235 1236
		if (productList.windowId.equals("1235") || productList.windowId.equals("1236")) {
			pIntent.setClass(list, Assemble_create.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

		// 组装模版
		if (productList.windowId.equals("12")) {
			pIntent.setClass(list, Assemble_Template_edit.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		// 拆卸模版
		if (productList.windowId.equals("13")) {
			pIntent.setClass(list, Dismantle_Template_Edit.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}
		if (productList.windowId.equals("14") || productList.windowId.equals("15") || productList.windowId.equals("16")
				|| productList.windowId.equals("17")) {
			pIntent.setClass(list, Sales_new.class);
			Bundle paa = new Bundle();
			paa.putLong("_id", rowid);
			pIntent.putExtras(paa);
			list.setResult(Activity.RESULT_OK, pIntent);
			list.finish();
		}

	}
}
