/*
 * Runs the shared sales order creation screen as a purchase return. onCreate lets SalesCreate
 * build the screen, sends a purchases_return analytics event and hides the discount row. It sets
 * transaction type 100016 before generating the order number and loading an existing order, then
 * applies return labels and a partner-check listener. onPause and onResume forward the lifecycle
 * to the analytics agent after the base calls.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.SalesCreate;

public class PurchasesReturn_create extends SalesCreate {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        com.umeng.analytics.MobclickAgent.onEvent(this, "purchases_return");

		discountLayout.setVisibility(View.GONE);
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase_return);
        orderAmountLabel.setText(R.string.r_payableTxt1);
        receivedLabel.setText(R.string.r_paidTxt1);
        // This is set before initOrderNo so the order number is made for the return type.
        transactionType = "100016";
        initOrderNo();
        // The type was assigned the literal just above, so this test always passes and
        // loadExistingOrder runs on every create.
        if(transactionType.equals("100016"))
        	loadExistingOrder();
        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase_return);
        // These labels are set after initOrderNo and loadExistingOrder, so the return wording is
        // what finally shows.
        orderNoLabel.setText(R.string.sales_return_create_orderNo);
        orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
        receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
        netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
        amountLabel.setText(R.string.sales_return_create_AmountLabel);
        // The partner row uses a listener that checks the partner, not a plain picker.
        bpartnerLayout.setOnClickListener(partnerClickListener);
        // itemState is assigned last, after the order number and any existing order are in place.
        itemState = 1;
	}
	
	/**
	 * Field initializer, built before onCreate runs, so it is ready when the partner row is wired.
	 */
	View.OnClickListener partnerClickListener = new PurchasesReturnCreateCheckPartnerListener(this);

	@Override
	public void onPause() {
		super.onPause();
		// Called after the base onPause, so the analytics session is paused once the base has
		// finished.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
