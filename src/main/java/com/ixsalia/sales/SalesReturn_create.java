package com.ixsalia.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

public class SalesReturn_create extends SalesCreate {
	/**
	 * Created when the field initializes, before onCreate, bound to this activity.
	 */
	View.OnClickListener buttonClickListener = new SalesReturnProductClickListener(SalesReturn_create.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.a.a(this, "sales_return");
		discountLayout.setVisibility(View.GONE);		
		productLayout.setOnClickListener(buttonClickListener);
		// Overrides any value set during super.onCreate, and is in place before applyBusinessType
		// runs. It uses the same code as SalesReturnTemplateList.
		ChargeHelpListener = "100015";
		applyBusinessType();
		// extra setup only needed for the sales return order type
		if (ChargeHelpListener.equals("100015")) {
			applySalesReturnMode();
		} 
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_sale_return);
		orderNoLabel.setText(R.string.sales_return_create_orderNo);
		orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
		receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
		netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
		amountLabel.setText(R.string.sales_return_create_AmountLabel);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
	
}
