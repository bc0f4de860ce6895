/*
 * Opens orderList for the current month up to the end of today, after showing a long toast with
 * the s_delete_success text. The range bounds are epoch milliseconds in the device's default time
 * zone, stored in startMillis and endMillis on each click.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

final class OrderListByDateClickListener implements View.OnClickListener {
	long startMillis;
	long endMillis;
	final sellOut owner;

	OrderListByDateClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getApplicationContext(), orderList.class);
		Toast toast = Toast.makeText(owner.getApplicationContext(),
				owner.getString(R.string.s_delete_success), Toast.LENGTH_LONG);
		toast.show();
		Bundle bundle = new Bundle();
		Calendar calendar = Calendar.getInstance();
		int i = calendar.get(Calendar.YEAR);
		int j = calendar.get(Calendar.MONTH);
		int k = calendar.get(Calendar.DAY_OF_MONTH);
		// From the first day of the current month up to the end of today
		calendar.set(i, j, 1, 0, 0, 0);
		// Calendar.set with year to second keeps the old milliseconds, so they are zeroed here to
		// start the range exactly at midnight of day 1.
		calendar.set(Calendar.MILLISECOND, 0);
		startMillis = calendar.getTimeInMillis();
		calendar.set(i, j, k, 23, 59, 59);
		// With 23:59:59.999 the range also covers the last millisecond of today; on the 17th, for
		// example, it runs from the 1st 00:00:00.000 to the 17th 23:59:59.999.
		calendar.set(Calendar.MILLISECOND, 999);
		endMillis = calendar.getTimeInMillis();
		// Both bounds are passed as decimal strings, not as long extras, under sStartDate and
		// sEndDate, with nDateSource 0.
		bundle.putString("sStartDate", (new StringBuilder()).append(startMillis)
				.toString());
		bundle.putString("sEndDate", (new StringBuilder()).append(endMillis)
				.toString());
		bundle.putInt("nDateSource", 0);
		intent.putExtras(bundle);
		owner.startActivity(intent);
	}
}
