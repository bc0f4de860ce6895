/*
 * Stores the picked date on the new-purchase screen, both as button text and as creationTime in
 * milliseconds. Calendar.set leaves the milliseconds field unchanged, so creationTime may carry
 * leftover milliseconds.
 */
package com.ixsalia.purchases;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PurchaseNewDateSetListener implements DatePickerDialog.OnDateSetListener {
    final Purchases_new purchasesNew;

    PurchaseNewDateSetListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onDateSet(DatePicker dp, int year, int month,
			int dayOfMonth) {
		// The month arrives zero-based, so 2 is shown as 3. Fields are not zero-padded.
		purchasesNew.dateButton.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
		//为了包含包含创建时间，将时间调整为中午12点钟创建
		purchasesNew.calendar.set(year, month, dayOfMonth, 12, 0, 0);
		//重新获取该毫秒值，并更新创建时间
		purchasesNew.creationTime = purchasesNew.calendar.getTimeInMillis();
	}
}
