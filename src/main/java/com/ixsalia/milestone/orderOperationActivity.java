/*
 * Loads one order's amount due, amount settled and note from T_PRODUCTDOC, shows them for editing,
 * and shows the outstanding balance. It expects the extras "_id" and "s_order_type". The order id
 * and the receivable/payable flag are kept in static fields, so every instance shares them and
 * each onCreate overwrites them. The back, help, clear and save buttons get listener classes that
 * are each given this activity.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改单据的应收(应付)、已收(已付)金额和备注
 */
public class orderOperationActivity extends Activity {
	/**
	 * Static, so it outlives the activity instance; it holds 0 until the first onCreate reads the
	 * "_id" extra.
	 */
	static long orderId = 0;
	static boolean isReceivable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title feature to be requested before setContentView; the
		// title layout can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.order_operation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong gives 0 when "_id" is absent, so the query below then matches no row.
		orderId = bundle.getLong("_id");
		// True only when the type equals the sell-out string. Any other type, including a missing
		// (null) one, is treated as payable and relabels the two amount fields.
		isReceivable = getString(R.string.order_type_sell_out).equals(bundle.getString("s_order_type"));

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.o_title);
		findViewById(R.id.ui_titlebar_back_btn).setOnClickListener(new OrderOperationBackClick(this));
		findViewById(R.id.ui_titlebar_help_btn).setOnClickListener(new OrderOperationHelpClick(this));
		findViewById(R.id.o_clearButton).setOnClickListener(new OrderOperationClearClick(this));
		findViewById(R.id.o_saveButton).setOnClickListener(new OrderOperationSaveClick(this));

		if (!isReceivable) {
			((TextView) findViewById(R.id.o_receivableLabel)).setText(R.string.o_payableTxt);
			((TextView) findViewById(R.id.o_receivedLabel)).setText(R.string.o_paidTxt);
		}

		DatabaseHelper dbHelper = new DatabaseHelper(this);
		// The shop id is part of the filter, so an id that belongs to another shop returns no row
		// and the fields keep their layout defaults.
		Cursor cursor = dbHelper.database.rawQuery(
				"select fAmount,fReceived,sText from T_PRODUCTDOC where _id=? and nShopID=?",
				new String[] { String.valueOf(orderId), String.valueOf(dbHelper.shopId) });
		if (cursor.moveToFirst()) {
			double amount = cursor.getDouble(0);
			double received = cursor.getDouble(1);
			((EditText) findViewById(R.id.o_receivableValue)).setText(Double.toString(amount));
			((EditText) findViewById(R.id.o_receivedValue)).setText(Double.toString(received));
			((EditText) findViewById(R.id.o_commentsValue)).setText(cursor.getString(2));
			((TextView) findViewById(R.id.o_receivableSumValue)).setText(Double.toString(amount - received));
		}
		// Both the cursor and the helper are closed before onCreate returns; nothing here holds
		// the database open after loading.
		cursor.close();
		dbHelper.close();
	}
}
