/*
 * Return version of SalesCreate. After base setup it logs an analytics event, hides the discount
 * section, sends product taps to the return click listener and fixes the transaction type before
 * making the order number. It then picks the default move-in warehouse and relabels the screen for
 * returns. Pause and resume pass to the analytics agent after the base lifecycle calls.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.query.WarehouseDao;

public class SalesReturn_create extends SalesCreate {
	/**
	 * Built when the field is initialized, before onCreate runs, and holds a reference to this
	 * activity.
	 */
	View.OnClickListener buttonClickListener = new SalesReturnProductClickListener(SalesReturn_create.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "sales_return");
		discountLayout.setVisibility(View.GONE);		
		productLayout.setOnClickListener(buttonClickListener);
		// Overrides any value set during super.onCreate, and is in place before initOrderNo
		// runs. It uses the same code as SalesReturnTemplateList.
		transactionType = "100015";
		initOrderNo();
		// extra setup only needed for the sales return order type
		if (transactionType.equals("100015")) {
			applySalesReturnMode();
		} 
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_sale_return);
		orderNoLabel.setText(R.string.sales_return_create_orderNo);
		orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
		receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
		netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
		amountLabel.setText(R.string.sales_return_create_AmountLabel);
	}
 
	// 退货入库，默认使用入库仓库
	private void applySalesReturnMode() {
		WarehouseDao wh = new WarehouseDao(this);
		Cursor c = wh.getDefaultMoveInCursor();
		// If the cursor has no rows, warehouseId and the warehouse label keep their earlier
		// values.
		if (c.moveToFirst()) {
			warehouseId = c.getLong(c.getColumnIndex("_id"));
			warehouseText.setText(c.getString(c.getColumnIndex("sName")));
		}
		// The cursor and the DAO are closed whether or not a row was found.
		c.close();
		wh.close();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}
