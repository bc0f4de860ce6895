/*
 * Screen for editing a saved sale template. onCreate hides order-only controls, binds backBtn to
 * save and helpBtn to submit, and shows the save-as button. It then loads the items, name and
 * header fields for the "templateNo" extra, refreshes the summary, stores window id "14" and sets
 * the sale-template title.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.OrderTemplateList;
import com.ixsalia.ui.SelectionCallback;
import com.ixsalia.ui.TemplateNameDialog;

/**销售编辑，模板化*/
public class Sale_New_Template_Edit extends FatherTemplate {

	@Override
	public final void showTemplateNameDialog(SelectionCallback selectionCallback) {
		// The dialog is prefilled with the loaded templateName.
		TemplateNameDialog dialog = new TemplateNameDialog(this, transactionType, templateName, selectionCallback);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//********************对部件的显示与隐藏********************
		
		//设为单据 
		templateChooseLayout.setVisibility(View.GONE);
		
		//另存为单据 
		templateDelBtn.setVisibility(View.GONE);
		
		//搜索 输入框
		barcodeEdit.setVisibility(View.INVISIBLE);
		
		//选择相机
		scanBtn.setVisibility(View.INVISIBLE);
		
		//保存 
		backBtn.setOnClickListener(saveClickListener);
		
		//提交 
		helpBtn.setOnClickListener(editClickListener);
		
		//＋ -
		historyLayout.setVisibility(View.GONE);
		
		//另存为
		templateSaveBtn.setVisibility(View.VISIBLE);
		
		//另存为
		templateSaveBtn.setOnClickListener(saveAsClickListener);
		
		headerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
		
		//********************获取昵称值********************
		
		templateNo = getIntent().getStringExtra("templateNo");
		OrderTemplateList sot = new OrderTemplateList(this);
		// Items and name come from the key in the "templateNo" extra; updateTemplate later reuses
		// the same key.
		items = sot.getTemplateItems(templateNo);
		templateName = sot.templateName;
		
		refreshSummary();
		restoreHeader(OrderTemplateList.getOrderFields(templateNo));		
		
		// Released only after both the items and the header fields are read.
		sot.release();
		SharedPreferences settings = getSharedPreferences ("settings",Context.MODE_PRIVATE);
       	// "14" is the sale window id, unlike "15" on the sale-return screens.
       	settings.edit().putString("sWindowID", "14").commit();	
       	
       	
       	//********************对文本处理********************
		
		loadSettings();
	
		TextView txt = (TextView) findViewById(R.id.ui_titlebar_txt);
		txt.setText(getString(R.string.order_type_sale) + getString(R.string.template_lable));


	}
	
	
	//********************保存模板的名字********************
	SelectionCallback selectionCallback = new SaleNewTemplateEditTextListener(this);
	
	//********************增加模板的监听事件********************
  
	//----------------------提交模板-----------------------
   	View.OnClickListener editClickListener = new SaleNewTemplateEditSaveClickListener(this);//提交模板

}
