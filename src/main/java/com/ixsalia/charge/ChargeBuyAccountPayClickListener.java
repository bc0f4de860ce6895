/*
 * Handles the pay button. If a payment type text is present, it stores the amount from
 * lackAmountText in account.userData and opens the activity that matches that type. Otherwise it
 * shows a toast asking the user to choose a method.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alipay.android.appDemo4.AlixDemo;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

// 支付按钮单击监听器
final class ChargeBuyAccountPayClickListener implements OnClickListener
{
	final ChargeBuyAccount account;
	
	ChargeBuyAccountPayClickListener(ChargeBuyAccount account)
	{
		this.account = account;
	}
	
	@Override
	public final void onClick(View v)
	{
		String payType = account.payTypeText.getText().toString().trim();
		// An empty type after trim goes to the toast branch. A type that matches neither string
		// resource still stores the amount but starts nothing.
		if(!payType.equals(""))
		{
			Intent intent = new Intent();
			// Non-numeric text, such as an empty field, makes parseFloat throw
			// NumberFormatException before anything is stored.
			float amount = Float.parseFloat(account.lackAmountText.getText().toString());
			account.userData.setPaymentAmount(amount);
			
			if(payType.equals(account.getString(R.string.chj_alipay)))
			{
				intent.setClass(account, AlixDemo.class);
				account.startActivity(intent);
			}
			else if(payType.equals(account.getString(R.string.chj_UnionPay)))
			{
				intent.setClass(account, UnionPayActivity.class);
				account.startActivity(intent);
			}
		}
		else
		{
			// The toast text is the package hint resource followed directly by the payment-method
			// resource.
			String toastText = new StringBuilder(account.getString(R.string.package_selector_hint)).append(account.getString(R.string.payment_method_selector)).toString();
			CommonUtil2.showToast(account, toastText);
		}
	}
}
