/*
 * Search button of the income summary. It first runs the same empty-field and date-order checks as
 * the query button, then records order_type in the settings and reads the local date range for the
 * shop. If the chosen range lies inside that local range, it opens orderList directly. Otherwise
 * it shows a progress dialog and posts IncomeSumSearchRunnable so the data is fetched first.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

final class IncomeSumSearchListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumSearchListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.fromDateText.getText().toString().equals("")
                || activity.toDateText.getText().toString().equals("")) {
            Toast toast = Toast.makeText(activity,
                    R.string.r_dataToast, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Year, month and day are compared in that order; a from date later than the to date
            // opens dialog 2.
            if (activity.dateYear > activity.hourOfDay
                    || activity.dateYear == activity.hourOfDay
                    && activity.dateMonth > activity.minuteOfHour
                    || activity.dateYear == activity.hourOfDay
                    && activity.dateMonth == activity.minuteOfHour
                    && activity.dateDay > activity.secondOfMinute) {
                activity.showDialog(2);
            } else {
				DatabaseHelper mDbHelper = new DatabaseHelper(activity);
                SharedPreferences mySharedPreferences = activity.getSharedPreferences(
                        "settings", Activity.MODE_PRIVATE);
				// A missing shop id becomes -1 before it is parsed and passed to getDateRange.
				String shopID = mySharedPreferences.getString("shop_id", "-1");
				// remember last screen
                SharedPreferences.Editor myEditor = mySharedPreferences.edit();
                myEditor.putString("order_type", activity
                        .getString(R.string.order_type_order_list));
				myEditor.commit();
				// The helper is needed only for this range and is closed right away.
				long[] dateArray = mDbHelper.getDateRange(Long
						.parseLong(shopID));
				mDbHelper.close();
                // myToDate and myFromDate are the day strings of the chosen from and to dates;
                // they are compared with the local range's day strings below.
                String myToDate = (String) DateFormat.format("yyyy/MM/dd",
                        incomeSumActivity.endTime);
                String myFromDate = (String) DateFormat.format("yyyy/MM/dd",
                        incomeSumActivity.startTime);
				String toDate = (String) DateFormat.format("yyyy/MM/dd",
						dateArray[0]);
				String fromDate = (String) DateFormat.format("yyyy/MM/dd",
						dateArray[1]);
				// Round-tripping through yyyy/MM/dd and Date.parse trims both ends to whole local
				// days. [0] becomes the start of its day, and [1] the last millisecond of its day,
				// 86400000 ms minus 1 later.
				dateArray[0] = Date.parse(toDate);
				dateArray[1] = Date.parse(fromDate) + 24L * 3600L * 1000L - 1L;

                // The chosen range must lie inside the local range, or both day strings must
                // match. With local days 1 to 10, a chosen 3 to 5 opens orderList without a
                // download.
                if (incomeSumActivity.endTime >= dateArray[0]
                        && incomeSumActivity.startTime <= dateArray[1]
						|| myToDate.equals(toDate) && myFromDate.equals(fromDate)) {
					Intent nextScreen = new Intent();
					nextScreen.setClass(activity, orderList.class);
					Bundle bundle = new Bundle();
					bundle.putString(
							"sStartDate",
                            new StringBuilder(String
                                    .valueOf(incomeSumActivity.endTime))
                                    .toString());
					bundle.putString(
							"sEndDate",
                            new StringBuilder(String
                                    .valueOf(incomeSumActivity.startTime))
                                    .toString());
                    // This launch passes no product id, unlike the other orderList launches.
                    bundle.putInt("nDateSource", incomeSumActivity.statusNone);
                    nextScreen.putExtras(bundle);
					activity.startActivityForResult(nextScreen, 0);
				} else {
                    activity.progressDialog = ProgressDialog.show(activity,
                            activity.getString(R.string.pb_title), activity
                                    .getString(R.string.pb_incomeSumActivity_getdata));
                    // Posting to a Handler on the current thread runs the runnable after this
                    // click returns, once the progress dialog has been shown.
                    Handler handler = new Handler();
                    handler.post(new IncomeSumSearchRunnable(this));
				}
			}
		}
	}

}
