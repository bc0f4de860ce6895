/*
 * Screen for creating a sale template (type 100001). onCreate sets the type, starts a new order
 * number, hides order-only controls and redirects the help button to the template submit listener.
 * It then stores window id "14" before loadSettings and sets the sale-template title.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.template.AllTemplateList;
import com.ixsalia.ui.SelectionCallback;

/**销售单创建，模板化*/
public class Sale_new_Template_Create extends FatherTemplate {

	/**
	 * Same value as in FatherTemplate, but final here so subclasses cannot change it.
	 */
	@Override
	protected final boolean isTemplateMode() {
		return true;
	}
	
	/**
	 * The body matches FatherTemplate's version; being final, it cannot be overridden further.
	 */
	@Override
	public final void openTemplateList(){
		Bundle bundle = new Bundle();
		bundle.putString("BusinessType", transactionType);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, AllTemplateList.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initOrderNo so the new order starts with this type.
		transactionType = "100001";
		
		initOrderNo();
		
		//********************对部件的显示与隐藏********************
				
		//设为单据
		templateChooseLayout.setVisibility(View.GONE);
		
		//另存为单据
		templateDelBtn.setVisibility(View.GONE);
		
		// The help button submits the new template instead of doing its parent action.
		helpBtn.setOnClickListener(createClickListener);	//重新设置提交事件
		
		//＋ -
		historyLayout.setVisibility(View.GONE);

		//搜索 输入框
		barcodeEdit.setVisibility(View.INVISIBLE);
		
		//选择相机
		scanBtn.setVisibility(View.INVISIBLE);
		
		headerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);

		SharedPreferences settings = getSharedPreferences ("settings",Context.MODE_PRIVATE);
		// Written on every open with commit(), which finishes before loadSettings runs.
		settings.edit().putString("sWindowID", "14").commit();

		//********************对文本处理********************
		
		loadSettings();
		
		TextView txt = (TextView) findViewById(R.id.ui_titlebar_txt);
		// The title is the sale type name plus the template suffix.
		txt.setText(getString(R.string.order_type_sale) + getString(R.string.template_lable));


	}
	
	
	//********************保存模板的名字********************
	SelectionCallback selectionCallback = new SaleNewTemplateCreateTextListener(this);
	
	//********************增加模板的监听事件********************
  
	//----------------------提交模板-----------------------
   	View.OnClickListener createClickListener = new SaleNewTemplateCreateSaveClickListener(this);

}
