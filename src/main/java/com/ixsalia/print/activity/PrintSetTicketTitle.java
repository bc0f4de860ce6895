/*
 * Sub-screen of the print settings that edits four ticket titles. They are kept in the map held by
 * the application's printSettings field. onCreate fills each EditText from that map under a fixed
 * key, and finish writes the edited texts back under the same keys before closing. Because the map
 * object is shared with PrintSet, the edits reach it without a result intent, and PrintSet saves
 * them in its saveSettings.
 */
package com.ixsalia.print.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.ResourceLookup;

import java.util.Map;

public class PrintSetTicketTitle extends MainRootActivity {

	EditText salesEdit;//销售单据标题
	EditText salesReturnEdit; // 销售退单标题
	EditText purchaseEdit; //购货单据标题
	EditText purchaseReturnEdit; //进货退单标题

	/**
	 * The same map object that PrintSet put on the application; it is not copied here, so every
	 * put is seen by PrintSet.
	 */
	Map<String, String> titles;

	@Override
	public void finish() {
		// Runs before super.finish, so every close through finish stores the four texts; an empty
		// field stores an empty string.
		titles.put("100001", salesEdit.getText().toString());
		titles.put("100015", salesReturnEdit.getText().toString());
		titles.put("100002", purchaseEdit.getText().toString());
		titles.put("100016", purchaseReturnEdit.getText().toString());
		super.finish();
	}

	/**
	 * onCreate 中的初始化过程
	 * getIntent(): 无
	 * 设置页面：titlebar = ui_titlebar, main = print_set_tickettitle, left button = return arrow, right button = 无
	 * 页面内容：销售单, 销售退单, 购货单, 进货退单的标题
	 */
	@Override    //单据标题
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_set_tickettitle"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ResourceLookup.getResourceId(getApplication(), "layout", "ui_titlebar"));
		TextView left = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_back_btn"));
		left.setOnClickListener(new PrintSetTicketTitleBackClickListener(this));

		TextView title = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_txt"));
		title.setText(ResourceLookup.getResourceId(getApplication(), "string", "print_set_format_ticketTitle"));
		title.setFocusableInTouchMode(true);

		View right = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_help_btn"));
		// This screen has no right-hand action, so that button is removed from the layout.
		right.setVisibility(View.GONE);

		final int setLeft = ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_return_arrow");
		// null and 0 mean no right button and no right icon.
		setTitleBarViews(left, setLeft, null, 0);

		salesEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "sales"));
		salesReturnEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "sales_return"));
		purchaseEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "purchase"));
		purchaseReturnEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "purchase_return"));

		titles = (Map<String, String>) ((FloatApplication) getApplication()).printSettings;

		// A missing key returns null, which setText shows as empty text.
		salesEdit.setText(titles.get("100001"));
		salesReturnEdit.setText(titles.get("100015"));
		purchaseEdit.setText(titles.get("100002"));
		purchaseReturnEdit.setText(titles.get("100016"));

	}
}
