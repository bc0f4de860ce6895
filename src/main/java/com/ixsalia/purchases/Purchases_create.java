package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.SalesCreate;

/**
 * 方法名简介 :采购记录新增页面
 * <p>功能说明 :采购记录添加,实际同销售记录新增逻辑，只是在销售新增的基础上做一些UI属性的改变
 */
public class Purchases_create extends SalesCreate {

	/**
	 * Created with the instance before onCreate runs, and attached to the layouts after
	 * super.onCreate.
	 */
	View.OnClickListener itemListClickListener = new PurchaseCreateBusinessPartnerListener(this);
	View.OnClickListener listViewClickListener = new PurchaseCreateProductListListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because the parent sets up the layouts and labels changed below.
		super.onCreate(savedInstanceState);
		//采购相关处理
		//不显示整单折扣
		discountLayout.setVisibility(View.GONE);
		productLayout.setOnClickListener(listViewClickListener);
		bpartnerLayout.setOnClickListener(itemListClickListener);

		//默认为入库
		transactionType = "100002";
		//订单编号
		initOrderNo();
		// transactionType is assigned after super.onCreate, so it replaces any value set there. This
		// check compares against that assignment, so the check runs on every create.
		if(transactionType.equals("100002"))
		{
			loadExistingOrder();
		}
		//标题
		TextView title = (TextView)findViewById(R.id.ui_titlebar_txt);
		title.setText(R.string.order_type_purchase);
		//订单编号
		orderNoLabel.setText(R.string.purchases_new_OrderNoLabel);
		//应付金额
		orderAmountLabel.setText(R.string.o_payableTxt);
		//实际已付
		receivedLabel.setText(R.string.o_paidTxt);

		//进货单价
		netPriceLabel.setText(R.string.purchases_new_netPriceLabel);
	}

	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
