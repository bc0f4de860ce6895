package com.ixsalia.sales;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoSettings;

//快速入库/快速销售，确认保存订单
final class QuickSalesConfirmDialogListener implements DialogInterface.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesConfirmDialogListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Check if the order bill is empty.
		//quickInputActivity.cartItems = full order list with each line filled in
		if (quickInputActivity.cartItems.isEmpty()) {
			// Alert it is empty.
			Toast.makeText(quickInputActivity.getApplicationContext(),
					quickInputActivity
					        .getString(R.string.sales_new_noItem),
					1000).show();
		} else {
			//将当前订单插入数据库
			ProductTransactionDb myDbHelper = new ProductTransactionDb(quickInputActivity);
			// The order number is read before resetForm runs, so the toast shows the value on
			// screen at confirm time.
			String orderNoStr = quickInputActivity.orderNoText.getText().toString().trim();
			myDbHelper.saveProductDocs(quickInputActivity, quickInputActivity.cartItems);

			// After saving, the stored sequence for this business type moves one past docSequence,
			// so 41 becomes 42, when numbering by sequence is on.
			if (OrderNoSettings.isSequenceEnabled(quickInputActivity, quickInputActivity.bizType)) {
				OrderNoSettings.setSequence(quickInputActivity,
						quickInputActivity.bizType,
						quickInputActivity.docSequence + 1L);
			}
			Toast.makeText(quickInputActivity.getApplicationContext(),
					quickInputActivity
					.getString(R.string.sales_new_orderCreatedSuccess1)
					+ orderNoStr
					+ quickInputActivity
					.getString(R.string.sales_new_orderCreatedSuccess2),
					1000).show();
			quickInputActivity.resetForm();
			myDbHelper.close();
			quickInputActivity.setTitleBarViews(quickInputActivity.backButton, R.drawable.ixsalia_201404_return_arrow, quickInputActivity.submitButton, R.drawable.ixsalia_201404_check2);
		}

	}
}
