/*
 * Create screen for a new product type. It uses the same layout as the edit screen, with the name
 * and description fields cleared and no delete button. The title bar's help button is relabelled
 * as the save button, and back and save are handled by listeners built with this activity. On
 * creation it caches the stored "order_type" string in a static field.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class ProductType_Create extends Activity {

	private Button backButton;
	private Button submitButton;

	String defaultOrderType = "";
	String description = "";
	/**
	 * Static and set only here, so it stays 0 on this screen.
	 */
	private static long productTypeId = 0;

	/**
	 * Static, so the last value read in onCreate is shared by every instance.
	 */
	private static String orderType = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_type_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		// 2个按钮
		(backButton = (Button) findViewById(R.id.ui_titlebar_back_btn))
				.setOnClickListener(backListener);
		(submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn))
				.setOnClickListener(submitListener);

		// 标题
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_product_type);
		submitButton.setText(R.string.pt_submitButton);

		SharedPreferences orderTypesCache = getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		orderType = orderTypesCache.getString("order_type", defaultOrderType);

		// Both fields start empty, and the name is then selected so typing replaces it.
		final String defaultProductName = "";
		final String defaultProductDesc = "";
		((EditText) findViewById(R.id.pt_productTypeValue))
				.setText(defaultProductName);
		((EditText) findViewById(R.id.pt_productTypeDescTxt))
				.setText(defaultProductDesc);

		((EditText) findViewById(R.id.pt_productTypeValue)).selectAll();

	}

	/**
	 * 后退按钮监听
	 */
	OnClickListener backListener = new ProductTypeCreateBackListener(this);

	/**
	 * 取消按钮监听
	 */
	OnClickListener cancelListener = new ProductTypeCreateCancelListener(this);

	/**
	 * 保存按钮监听
	 */
	OnClickListener submitListener = new ProductTypeCreateSaveListener(this);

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
