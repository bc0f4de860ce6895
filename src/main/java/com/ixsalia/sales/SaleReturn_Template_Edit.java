/*
 * Screen for editing a saved sale-return template. onCreate hides order-only controls and binds
 * save, submit and save-as listeners. It then loads the items, name and header fields for the
 * template given in the "templateNo" extra and refreshes the summary. Finally it stores window id
 * "15" and sets the sale-return title and labels.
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

/**销售退单编辑，模板化*/
public class SaleReturn_Template_Edit extends FatherTemplate{

	/**
	 * The dialog opens with the current template name filled in and reports the result through the
	 * given callback.
	 */
	@Override
	public final void showTemplateNameDialog(SelectionCallback selectionCallback) {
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
		
		//保存 
		backBtn.setOnClickListener(saveClickListener);
		
		//提交 
		helpBtn.setOnClickListener(submitClickListener);
		
		//＋ -
		historyLayout.setVisibility(View.GONE);
		
		//另存为
		templateSaveBtn.setVisibility(View.VISIBLE);
		
		//搜索 输入框
		barcodeEdit.setVisibility(View.INVISIBLE);
		
		//选择相机
		scanBtn.setVisibility(View.INVISIBLE);
		
		//另存为
		templateSaveBtn.setOnClickListener(saveAsClickListener);
		
		headerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
		
		//********************获取昵称值********************
		
		templateNo = getIntent().getStringExtra("templateNo");
		// templateNo is the template key from the templateNo extra; updateTemplate later parses it
		// as a long.
		OrderTemplateList sot = new OrderTemplateList(this);
		// templateName is read from the same OrderTemplateList after the items are loaded; the
		// name dialog uses it.
		items = sot.getTemplateItems(templateNo);
		templateName = sot.templateName;
		
		// items must be assigned before this refresh, or the list shows nothing.
		refreshSummary();
		
		// The header fields come from a static lookup on the same key, and sot is released only
		// after this.
		restoreHeader(OrderTemplateList.getOrderFields(templateNo));
		
		sot.release();
		SharedPreferences settings = getSharedPreferences ("settings",Context.MODE_PRIVATE);
       	// Same window id as the sale-return create screen, committed before loadSettings runs.
       	settings.edit().putString("sWindowID", "15").commit();		
       	
       	
       	//********************对文本处理********************
       	
		loadSettings();
	
		TextView txt = (TextView) findViewById(R.id.ui_titlebar_txt);
		// The title is the sale-return type name plus the template suffix, matching the create
		// screen.
		txt.setText(getString(R.string.order_type_sale_return) + getString(R.string.template_lable));

		//订单编号，在背景板上显示
		orderNoLabel.setText(R.string.sales_return_create_orderNo);
		
		//合计总额，在背景板上显示
		orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
		
		//收款总额，在背景板上显示
		receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
		
		//交易总额，在背景板上显示
		netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
		
		amountLabel.setText(R.string.sales_return_create_AmountLabel);
				
		//********************增加部件的监听事件********************
				
		itemListView.setOnClickListener(editClickListener);//列表添加点击事件


	}
	
	//********************增加模板的监听事件********************
	
	//----------------------商品-----------------------
	View.OnClickListener editClickListener = new SaleReturnTemplateEditProductClickListener(this);

	//----------------------提交模板-----------------------
   	View.OnClickListener submitClickListener = new SaleReturnTemplateEditSaveClickListener(this);
   	
    //----------------------底部的保存-----------------------
   	SelectionCallback selectionCallback = new SaleReturnTemplateEditTextListener(this);

}
