package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.SalesCreate;

/**
 * Purchase-return order screen built on the sales create screen, with the discount row hidden.
 */
public class PurchasesReturn_create extends SalesCreate {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        com.umeng.a.a.a(this, "purchases_return");

		discountLayout.setVisibility(View.GONE);
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase_return);
        orderAmountLabel.setText(R.string.r_payableTxt1);
        receivedLabel.setText(R.string.r_paidTxt1);
        // This is set before initFields so the field setup runs with the return type code.
        typeCode = "100016";
        initFields();
        if(typeCode.equals("100016"))
        	initPurchaseReturn();
        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase_return);
        // These labels are set after initFields and initPurchaseReturn, so the return wording is
        // what finally shows.
        orderNoLabel.setText(R.string.sales_return_create_orderNo);
        orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
        receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
        netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
        amountLabel.setText(R.string.sales_return_create_AmountLabel);
        bpartnerLayout.setOnClickListener(partnerClickListener);
        // Assigned last, once all fields and listeners are ready.
        pageMode = 1;
	}
	
	View.OnClickListener partnerClickListener = new PurchasesReturnCreateCheckPartnerListener(this);

	@Override
	public void onPause() {
		// The base lifecycle runs first in both pause and resume.
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
