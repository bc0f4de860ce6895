/*
 * Shows one editable price field and one editable stock field per warehouse row for a single
 * product, and writes the edits back into the row maps. onCreate reads the rows list from the
 * activity's app data and inflates one item view per map. It tags each price and stock field with
 * its own row map, so updateRowValue can later store the field's text under "dPrice" or "dStock"
 * of that same map. finish clears focus and then closes with RESULT_OK.
 */
package com.ixsalia.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 批量调额界面
 * 
 */
@Deprecated
public class ProductChangeQty extends MainRootActivity{
	View.OnFocusChangeListener stockFocusListener = new ProductChangeQtyFocusCheckListener(this);			//库存
	View.OnFocusChangeListener priceFocusListener = new ProductChangeQtyFocusUncheckListener(this);			//价格
	private ArrayList<HashMap<String, String>> rows;

	/**
	 * 把编辑框中的内容写回对应行的数据
	 */
	@SuppressWarnings("unchecked")
	static void updateRowValue(View view, boolean isStock) {
		// The view's tag must be the row map set in onCreate; a view with no tag gives a null row,
		// and the put below then throws.
		HashMap<String, String> row = (HashMap<String, String>) view.getTag();
		String value = ((TextView) view).getText().toString();
		// isStock picks the key: true stores e.g. "25" under "dStock", false stores it under
		// "dPrice"; other keys in the row are left untouched.
		if (isStock) {
			row.put("dStock", value);
		} else {
			row.put("dPrice", value);
		}
	}

	@Override
	public void finish() {
		// Clearing focus fires the focus-change listener of the field still being edited, so its
		// last text can reach its row before the activity closes.
		if (this.getCurrentFocus() != null) {
			this.getCurrentFocus().clearFocus();
		}
		
		// The result is RESULT_OK whichever way finish is reached.
		this.setResult(Activity.RESULT_OK);
		super.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this,"product");
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.ui201406_product_change_stockprice);	
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	
		TextView backBtn = (TextView) this.findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(new ProductChangeQtyReturnListener(this));

		TextView title = (TextView)this.findViewById(R.id.ui_titlebar_txt);
		title.setText(R.string.product_change_qty_title);

		View helpBtn = this.findViewById(R.id.ui_titlebar_help_btn);
		helpBtn.setVisibility(View.GONE);

		setTitleBarViews(backBtn,R.drawable.ixsalia_201404_return_arrow,null,0);
		
		((TextView) this.findViewById(R.id.pc_sProductNameTxw)).setText(this.getIntent().getStringExtra("sProductName"));
		LinearLayout packageView = (LinearLayout) this.findViewById(R.id.body);
		rows = (ArrayList<HashMap<String, String>>) this.getAppData();

		// A null app-data list is treated as empty, leaving the body with no rows.
		int rowCount = rows == null ? 0 : rows.size();
		StockPriceRow tag;
		for (int i = 0; i < rowCount; i++) {
			View itemLayout = getLayoutInflater().inflate(R.layout.ui201406_product_change_stockprice_item, null);
			TextView warehouseText = (TextView) itemLayout.findViewById(R.id.pc_warehouseTv);
			EditText priceEdit = (EditText) itemLayout.findViewById(R.id.pc_productPriceEdt);
			EditText stockEdit = (EditText) itemLayout.findViewById(R.id.pc_productQtyEdt);
			tag = new StockPriceRow(warehouseText, priceEdit, stockEdit);
			// The item view's tag holds the widget holder, while each edit field's own tag holds
			// the row map.
			itemLayout.setTag(tag);
			HashMap<String, String> row = rows.get(i);
			tag.warehouseText.setText(row.get("sWarehouseName"));
			tag.priceEdit.setText(row.get("dPrice"));
			tag.stockEdit.setText(row.get("dStock"));
			tag.priceEdit.setTag(row);
			tag.stockEdit.setTag(row);
			tag.priceEdit.setOnFocusChangeListener(priceFocusListener);
			tag.stockEdit.setOnFocusChangeListener(stockFocusListener);
			packageView.addView(itemLayout);
		}
	}
	/**
	 * Holder for the three widgets of one inflated row.
	 */
	final class StockPriceRow{
		public StockPriceRow(TextView warehouseText,EditText priceEdit,EditText stockEdit){
			this.warehouseText = warehouseText;
			this.priceEdit = priceEdit;
			this.stockEdit = stockEdit;
		}
		TextView warehouseText;
		EditText priceEdit;
		EditText stockEdit;
	}
}
