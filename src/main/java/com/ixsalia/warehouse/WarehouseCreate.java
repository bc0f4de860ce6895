/*
 * Activity for entering a new warehouse, using the warehouse_detail layout under a custom title
 * bar. onCreate binds the edit fields and check boxes, relabels the title bar's help button as
 * submit, and hides the delete button. The back button goes to BackClickListener and submit goes
 * to WarehouseSaveClickListener, each receiving this activity. The package-private views and text
 * fields stay reachable from listeners in the same package.
 */
package com.ixsalia.warehouse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

public class WarehouseCreate extends Activity
{
	EditText numberEdit;
	EditText nameEdit;
	EditText descriptionEdit;
	EditText addressEdit;
	EditText memoEdit;
	CheckBox moveInCheckBox;
	CheckBox moveOutCheckBox;
	private Button titleBarBackButton;
	Button deleteButton;
	private Button submitButton;
	private TextView deleteHintView;

	long warehouseId = 0;
	private char defaultFlag = 'Y';
	String numberText;
	String nameText;
	String descriptionText;
	String addressText;
	String memoText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 显示warehouse_detail.xml界面布局
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //自定义titlebar
		// Android throws unless the custom title feature is requested before this call, and the
		// title layout is applied after it.
		setContentView(R.layout.warehouse_detail);

		//titlebar
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar);
        titleBarBackButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        // The title bar's help button is reused as the submit button.
        submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        submitButton.setText(R.string.po_submitButton);

        deleteButton = (Button) findViewById(R.id.wh_deleteBtn);

        numberEdit = (EditText) findViewById(R.id.wh_numberEdt);
        nameEdit = (EditText) findViewById(R.id.wh_nameEdt);
        descriptionEdit = (EditText) findViewById(R.id.wh_DescriptionEdt);
        addressEdit = (EditText) findViewById(R.id.wh_addressEdt);
        memoEdit = (EditText) findViewById(R.id.wh_MemoEdt);
        moveInCheckBox = (CheckBox) findViewById(R.id.wmd_defaultWarehouse_MoveInBox);
        moveOutCheckBox = (CheckBox) findViewById(R.id.wmd_defaultWarehouse_MoveOutBox);
        deleteHintView = (TextView) findViewById(R.id.deleteWarehouseHintTxw);

        titleBarBackButton.setOnClickListener(backListener); //绑定返回按钮
        submitButton.setOnClickListener(submitListener); //绑定提交按钮
        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_warehouse);
        // A new warehouse has nothing to delete, so the delete button in the shared layout is
        // hidden.
        deleteButton.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run before onCreate, so both listeners already exist when they are bound,
	 * each holding this activity.
	 */
	View.OnClickListener backListener = new BackClickListener(this);

	View.OnClickListener submitListener = new WarehouseSaveClickListener(this);

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume are forwarded to the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
