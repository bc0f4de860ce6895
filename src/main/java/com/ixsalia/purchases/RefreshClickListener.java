/*
 * Rebuilds the Purchases_change item list and header summary, then shows the header. It binds
 * itemList to a new SimpleAdapter and resizes the ListView. It copies the trimmed order number
 * into the order number text and shows the total from sumAmounts.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.SimpleAdapter;

import com.ixsalia.milestone.R;

final class RefreshClickListener implements android.view.View.OnClickListener {
	final Purchases_change activity;

	RefreshClickListener(Purchases_change activity) {
		this.activity = activity;
	}
	
	/**
	 * 刷新明细列表，合计金额和单号，然后刷新订单界面.
	 * @param v 一个与事件相关联的view
	 */
	@Override
	public final void onClick(View v) {
		// Each of the five map keys fills the view id in the same position, so "Amount" goes to
		// amountTextValue and "itemNo" goes to itemIDTextValue.
		activity.itemAdapter = new SimpleAdapter(activity, activity.itemList,
				R.layout.simpletextview_9, new String[] { "ProductName",
						"Amount", "Price", "ProductQty", "itemNo" },
				new int[] { R.id.productTextValue, R.id.amountTextValue,
						R.id.priceTextValue, R.id.qtyTextValue,
						R.id.itemIDTextValue });

		activity.listView.setAdapter(activity.itemAdapter);
		Purchases_change.setListViewHeight(activity.listView);

		// 合计金额 单号直接赋值提交保存
		String s = activity.orderNoEditText.getText().toString().trim();
		activity.orderNoTextView.setText(s);
		double total = Purchases_change.sumAmounts(activity.itemList);
		activity.orderAmountTextView.setText(new StringBuilder().append(total)
				.toString());
		// 刷新订单界面
		activity.showHeaderLayout();

	}
}
