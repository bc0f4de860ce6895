/*
 * Edit screen for an existing product-type record. It reads the "_id" long from the intent extras,
 * loads sFieldName and sText through queryFieldById into two edit fields, and finishes when no row
 * matches. The title bar's help button is relabelled as the save button, and there are also back
 * and delete buttons.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class ProductType_Change extends Activity {

	private Button backButton;
	private Button helpButton;

	private Button deleteButton;

	String defaultOrderType = "";
	String description = "";

	/**
	 * Static, so its value is shared by all instances and outlives this screen.
	 */
	static long productTypeId = 0;

	private static String orderType = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_type_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		// 3个按钮
		(backButton = (Button) findViewById(R.id.ui_titlebar_back_btn))
				.setOnClickListener(backListener);
		(helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn))
				.setOnClickListener(submitListener);
		(deleteButton = (Button) findViewById(R.id.pt_deleteButton))
				.setOnClickListener(deleteListener);

		// 标题
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_product_type);
		helpButton.setText(R.string.pt_submitButton);

		SharedPreferences orderTypesCache = getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		// Reads the "order_type" key that the login screen's register listener writes, with an
		// empty string as the default.
		orderType = orderTypesCache.getString("order_type", defaultOrderType);

		Bundle extras = getIntent().getExtras();
		// getLong returns 0 when "_id" is absent, and a null extras bundle would throw here.
		productTypeId = extras.getLong("_id");

		DatabaseHelper dh = new DatabaseHelper(this);
		Cursor cursor = dh.queryFieldById(productTypeId);
		// With no matching row the activity finishes, but onCreate still closes the cursor and
		// selects the name field.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// 设置值
			((EditText) findViewById(R.id.pt_productTypeValue)).setText(cursor
					.getString(cursor
							.getColumnIndex("sFieldName")));
			((EditText) findViewById(R.id.pt_productTypeDescTxt)).setText(cursor
					.getString(cursor
							.getColumnIndex("sText")));
		} else {
			finish();
		}
		cursor.close();
		dh.close();

		((EditText) findViewById(R.id.pt_productTypeValue)).selectAll();
	}

	/**
	 * 后退按钮监听
	 */
	OnClickListener backListener = new ProductTypeBackListener(this);

	/**
	 * 删除按钮监听
	 */
	OnClickListener deleteListener = new ProductTypeDeleteListener(this);

	/**
	 * 取消按钮监听
	 */
	OnClickListener cancelListener = new ProductTypeCancelListener(this);

	/**
	 * 保存按钮监听
	 */
	OnClickListener submitListener = new ProductTypeSaveListener(this);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
