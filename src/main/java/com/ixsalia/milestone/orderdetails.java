/*
 * Shows one order line from T_PRODUCTDOC, chosen by the "recordID" extra and the helper's shop.
 * The order number, product, quantity, price and amount are read-only text, while the contact,
 * mobile and note are editable fields. The title bar's help button is relabelled as save; save,
 * delete and back are handled by listener classes that are each given this activity. The order id
 * is static, so all instances share it and each onCreate overwrites it.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 单据明细:查看一行业务记录,修改联系人、电话和备注,或删除
 */
public class orderdetails extends Activity {
	/**
	 * Static, and set from the intent on every onCreate.
	 */
	static long orderId = 0;
	static long userId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.orderdetails);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		// getLongExtra falls back to 0 when the extra is missing, and 0 matches no row in the
		// query below.
		orderId = getIntent().getLongExtra("recordID", 0);

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.od_title);
		findViewById(R.id.ui_titlebar_back_btn).setOnClickListener(new OrderDetailsBackClick(this));
		// The help button of the shared title layout is reused as the save button by replacing its
		// text.
		TextView saveButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		saveButton.setText(R.string.o_saveButton);
		saveButton.setOnClickListener(new OrderDetailsSaveClick(this));
		findViewById(R.id.od_deleteButton).setOnClickListener(new OrderDetailsDeleteClick(this));

		DatabaseHelper dbHelper = new DatabaseHelper(this);
		// The shop filter stops a record id from another shop from being shown.
		Cursor cursor = dbHelper.database.rawQuery(
				"select sOrderNo,sProductName,nProductQty,fPrice,fAmount,sBPartnerContact,sBPartnerMobile,sText"
						+ " from T_PRODUCTDOC where _id=? and nShopID=?",
				new String[] { String.valueOf(orderId), String.valueOf(dbHelper.shopId) });
		// With no matching row, every field keeps its layout default. Numeric columns are read
		// with getString, so they appear as SQLite renders them as text.
		if (cursor.moveToFirst()) {
			((TextView) findViewById(R.id.od_orderNoValue)).setText(cursor.getString(0));
			((TextView) findViewById(R.id.od_productValue)).setText(cursor.getString(1));
			((TextView) findViewById(R.id.od_qtyValue)).setText(cursor.getString(2));
			((TextView) findViewById(R.id.od_priceValue)).setText(cursor.getString(3));
			((TextView) findViewById(R.id.od_amountValue)).setText(cursor.getString(4));
			((EditText) findViewById(R.id.od_contactValue)).setText(cursor.getString(5));
			((EditText) findViewById(R.id.od_contactMobileValue)).setText(cursor.getString(6));
			((EditText) findViewById(R.id.od_commentsValue)).setText(cursor.getString(7));
		}
		// Both the cursor and the helper are closed once the views are filled.
		cursor.close();
		dbHelper.close();
	}
}
