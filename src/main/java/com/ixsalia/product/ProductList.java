/*
 * Product-management list built on ProductOrStockList. Each row shows the sale and buy prices, and
 * the search hint shows the shop's product count. Edit mode, set in onPrepare from the stored
 * window id, decides what a tap does: open ProductChange for editing, or return the chosen product
 * to the caller.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.util.UiListeners;

import java.util.HashMap;

public class ProductList extends ProductOrStockList {

	String listTag = "";

	@Override
	public final void bindViewHolder(ProductViewHolder holder) {
	}

	@Override
	public final void bindRow(ProductViewHolder holder, HashMap<String,String> row) {
		holder.salePrice.setText(row.get("salePrice"));
		holder.buyPrice.setText(row.get("buyPrice"));
	}

	@Override
	public final void openItem(HashMap<String, String> item, long productId, String productName, Intent intent, int position) {
		Bundle b = new Bundle();
		b.putLong("_id", productId);
		b.putString("name", productName);
		// While a search is active the row position does not index the main list, so -1 is sent;
		// onActivityResult in the base class then queries again instead of patching a row.
		b.putInt("index", isSearchActive() ? -1 : position);
		intent.putExtras(b);
		
		// In edit mode the editor's result comes back under refreshCode; otherwise the product id
		// is stored in preferences and the tapped row's intent becomes this activity's result.
		if (editMode) {
			intent.setClass(this, ProductChange.class);
			startActivityForResult(intent, refreshCode);
		} else {
			mSharedPreferences.setProductId(productId);
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public final void onPrepare() {
		sortId = "";
		// Edit mode is on only when the stored window id equals "1200".
		editMode = "1200".equals(mSharedPreferences.getWindowId());  // 是否编辑状态
		listTag = "product_list_" + mSharedPreferences.getWindowId();
	}

	@Override
	protected final void hasFooter() {
		super.hasFooter();
		
		// Counts this shop's products, leaving out one status value, for the hint below.
		StringBuffer sql2 = new StringBuffer()
			.append("select count(*) from t_product p where p.nProductStatus<>600003 and p.nShopID=" + dataHelper.getShopId());
		SQLiteDatabase db = ProductManager.getDatabase();
		Cursor c = db.rawQuery(sql2.toString(), null);
		// A count(*) query returns exactly one row, so moving to the first row is enough.
		c.moveToFirst();
		int total = c.getInt(0);
		c.close();
		
		searchFragment.getSearchEdit().setHint(getString(R.string.ui_201410_product_list_count, total));
	}
	
	@Override
	public final void initTitleBar() {
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView btn1 = (TextView) this.findViewById(R.id.ui_titlebar_back_btn);
		btn1.setOnClickListener(clickListener);
		TextView btn2 = (TextView) this.findViewById(R.id.ui_titlebar_help_btn);
		// Opened with isFilter true, the new button is hidden; otherwise it starts ProductCreate.
		boolean isFilter = getIntent().getBooleanExtra("isFilter", false);
		if (isFilter) {
			btn2.setVisibility(View.GONE);
		} else {
			btn2.setText(R.string.po_newButton);
			btn2.setOnClickListener(new UiListeners.StartActivityListener(this, ProductCreate.class));
		}
		TextView btn3 = (TextView) this.findViewById(R.id.ui_titlebar_txt);
		btn3.setText(R.string.mainmenu_product_management);
		this.setTitleBarViews(btn1, R.drawable.ixsalia_201404_return_arrow, btn2, R.drawable.ixsalia_201404_sign);
	}

	@Override
	public final String[] getSortLabels() {
		// Labels and values are parallel arrays; initSortFilter pairs them by index.
		return getResources().getStringArray(R.array.ui_201410_product_sort_lab);
	}
	@Override
	public final String[] getSortValues() {
		return getResources().getStringArray(R.array.ui_201410_product_sort_value);
	}
}
