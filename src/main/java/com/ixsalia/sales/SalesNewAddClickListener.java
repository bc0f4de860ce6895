/*
 * Shows the item entry area of the full sales screen on click. A new item is started only when the
 * order number field is not empty; otherwise a toast asks for the required header values.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

//增加商品
final class SalesNewAddClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	SalesNewAddClickListener(Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_item_add");
		salesActivity.itemLayout.setVisibility(View.VISIBLE);
		salesActivity.itemNoValue.getText().toString().trim();
		// The item layout becomes visible either way, but only with an order number does this
		// reset editIndex to -1, advance the sequence, clear the inputs and switch to edit mode,
		// in that order.
		if ( Sales_new.isNotEmpty(salesActivity.orderNoTxw.getText().toString().trim()))
		{
			salesActivity.editIndex = -1;
			salesActivity.nextOrderSeq();
			salesActivity.clearItemInputs();
			salesActivity.showItemEditMode();
		}
		else
		{
			Toast.makeText(salesActivity.getApplicationContext(), salesActivity.getString(R.string.sales_new_inputNecessaryHeaderValueMsg), 1000).show();

		}
	}
}
