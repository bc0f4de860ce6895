/*
 * Screen for creating a sale-return template (type 100015) on top of FatherTemplate. onCreate
 * hides the order-only controls, redirects the help button to the template submit listener, stores
 * window id "15" in the "settings" preferences, and then runs loadSettings. After that it sets the
 * return-specific title and labels.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.SelectionCallback;

/**销售退单创建，模板化*/
public class SaleReturn_Template_Create extends FatherTemplate {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set after super.onCreate, so the parent's onCreate still runs with the previous
		// transactionType.
		transactionType = "100015";
		
		//********************对部件的显示与隐藏********************
		
		//设为单据 
		templateChooseLayout.setVisibility(View.GONE);
		
		//另存为单据 
		templateDelBtn.setVisibility(View.GONE);
		
		// The help button now submits the template instead of doing its parent action.
		helpBtn.setOnClickListener(submitClickListener);	//重新设置提交事件
		
		//＋ -
		historyLayout.setVisibility(View.GONE);

		//搜索 输入框
		barcodeEdit.setVisibility(View.INVISIBLE);
		
		//选择相机
		scanBtn.setVisibility(View.INVISIBLE);
		
		headerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
		
		// "sWindowID" is written with commit() before loadSettings, so that call sees "15".
		SharedPreferences settings = getSharedPreferences ("settings",Context.MODE_PRIVATE);
		settings.edit().putString("sWindowID", "15").commit();
		
		//********************对文本处理********************
		
		loadSettings();
	
		TextView txt = (TextView) findViewById(R.id.ui_titlebar_txt);
		// The title joins the sale-return type name with the template suffix.
		txt.setText(getString(R.string.order_type_sale_return) + getString(R.string.template_lable));

		//订单编号，在背景板上显示
		orderNoLabel.setText(R.string.sales_return_create_orderNo);
		
		//合计总额，在背景板上显示
		orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
		
		//收款总额，在背景板上显示
		receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
		
		//交易总额，在背景板上显示
		netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
		
		// From this line up, the labels switch the summary wording to the sale-return strings.
		amountLabel.setText(R.string.sales_return_create_AmountLabel);

		
		//********************增加部件的监听事件********************
				
		itemListView.setOnClickListener(itemClickListener);//列表添加点击事件

	}
	
	//********************增加模板的监听事件********************
	
			
		//----------------------商品-----------------------
	View.OnClickListener itemClickListener = new SaleReturnTemplateCreateProductClickListener(this);
  
	//----------------------提交模板-----------------------
   	View.OnClickListener submitClickListener = new SaleReturnTemplateCreateSaveClickListener(this);
   	
    //----------------------底部的保存-----------------------
   	SelectionCallback selectionCallback = new SaleReturnTemplateCreateTextListener(this);

}
