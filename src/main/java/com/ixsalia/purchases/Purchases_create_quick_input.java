/*
 * Reuses the sales quick-input screen for purchases: after the parent's onCreate it hides the
 * discount row, switches product entry to free text, replaces the product and partner click
 * listeners, sets bizType to "100002" and generates an order number. It then shows a toast if that
 * number already exists, relabels the title and fields for purchasing and sets displayMode to 1.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.guide.GuideHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.Sales_new_quick_input;

public class Purchases_create_quick_input extends Sales_new_quick_input {

	//供应商选择监听事件
	View.OnClickListener saveClickListener = new PurchaseQuickInputBusinessPartnerListener(this);
	//商品列表选择监听事件
	View.OnClickListener productClickListener2 = new PurchaseQuickInputProductListListener(this);

    @Override
    public final void initGuideTags(){
    	// Each view is tagged before its badge is shown; the save badge sits on the title bar help
    	// button id and runs submitClickListener.
    	submitButton.setTag("ixsalia_purchase_quick_submit");
		GuideHelper.showBadgeWithClick(Purchases_create_quick_input.this, getString(R.string.ordersave) , R.id.ui_titlebar_help_btn,  submitClickListener);

    	backButton.setTag("ixsalia_purchase_quick_back");
		GuideHelper.showBadgeWithClick(Purchases_create_quick_input.this, getString(R.string.ui_titlebar_back) , R.id.ui_titlebar_back_btn, backClickListener);

    	findViewById(R.id.sales_new_productLayout).setTag("ixsalia_purchase_quick_product_name");
		GuideHelper.showBadgeForView(Purchases_create_quick_input.this, R.id.sales_new_productLayout);
    }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//不显示整单折扣
		discountLayout.setVisibility(View.GONE);
		//显示商品名称输入
		productAutoText.setVisibility(View.VISIBLE);
		//隐藏商品列表选择
		productText.setVisibility(View.GONE);
		//商品名列表选择为关联，进行监听
		productLayout.setOnClickListener(productClickListener2);
		//供应商选择为关联，进行监听
		bpartnerLayout.setOnClickListener(saveClickListener);

		// Assigned after super.onCreate, so it replaces any bizType the parent set, and it is in
		// place before the order number is generated.
		bizType = "100002";
		//产生订单号
		generateOrderNo();
		//检查订单编号重复
		if(isOrderExisting(docNo) && bizType.equals("100002"))
		{
			Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), Toast.LENGTH_SHORT).show();
		}
		//重新定义以下内容
		//标题
		TextView title = (TextView)findViewById(R.id.ui_titlebar_txt);
		title.setText(R.string.mainmenu_purchases_quick);
		//订单编号
		orderNoLabel.setText(R.string.purchases_new_OrderNoLabel);
		//应付金额
		orderAmountLabel.setText(R.string.o_payableTxt);
		//实际已付
		orderReceivedLabel.setText(R.string.o_paidTxt);

		//进货单价
		netPriceLabel.setText(R.string.purchases_new_netPriceLabel);

		//修改标签为仓库和库存
		warehouseLabel.setText(R.string.wh_moveInWarehouse);
		displayMode = 1;
	}

	@Override
	public void onPause(){
		super.onPause();
		// Umeng analytics pause and resume calls are paired across the two lifecycle methods.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
