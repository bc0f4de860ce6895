/*
 * Opens OrderDetailActivity for the tapped row of IncomingOfPayment_list. The order is identified
 * by the row's sRefNo and the list's static business type.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.umeng.analytics.MobclickAgent;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final IncomingOfPayment_list activity;
	OrderItemClickListener(IncomingOfPayment_list activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_history_item_click");

		SqlPagedCursorAdapter adapter = (SqlPagedCursorAdapter) activity.orderListView
				.getAdapter();
		Cursor bpartnerCursor = adapter.getCursor();

		// The adapter's cursor goes to the first row and then moves position rows forward, landing
		// on row position; position 3 ends on the fourth row.
		bpartnerCursor.moveToFirst();
		bpartnerCursor.move(position);
		String sBPartner = bpartnerCursor.getString(bpartnerCursor.getColumnIndex("sRefNo"));

		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		// The reference is sent under both orderNo (in the bundle) and sOrderNo.
		// sProductTransacType is put twice with the same value.
		bundle.putString("orderNo", sBPartner);
		bundle.putString("sProductTransacType",IncomingOfPayment_list.businessType);
		intent.putExtras(bundle);
		intent.putExtra("sOrderNo", sBPartner);
		intent.putExtra("sProductTransacType",IncomingOfPayment_list.businessType);
		activity.startActivity(intent);
	}
}
