/*
 * Query button: if either date field is empty it shows a centered toast; if the from date falls
 * after the to date it shows dialog 2; otherwise it loads the summary.
 */
package com.ixsalia.milestone;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class IncomeSumQueryListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumQueryListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.fromDateText.getText().toString().equals("")
				|| this.activity.toDateText.getText().toString().equals("")) {
			Toast toast = Toast.makeText(activity,
					R.string.r_dataToast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Compares year, then month, then day. A from month index of 5 against a to month
			// index of 4 in the same year opens dialog 2, while equal dates pass.
			if (this.activity.dateYear > this.activity.hourOfDay
					|| this.activity.dateYear == this.activity.hourOfDay
					&& this.activity.dateMonth > this.activity.minuteOfHour
					|| this.activity.dateYear == this.activity.hourOfDay
					&& this.activity.dateMonth == this.activity.minuteOfHour
					&& this.activity.dateDay > this.activity.secondOfMinute) {
				this.activity.showDialog(2);
            } else {
                activity.loadSummary();
            }
		}
	}

}
