/*
 * Opens DetailByTimeActivity for the tapped income report row. The daily or monthly mode comes
 * from the showByDay preference, not from a static flag. It decides whether the row's _id text is
 * parsed with the activity's shared dateFormat or a local yyyy-MM format, and which key carries
 * the milliseconds. The filter ids, filter names and a source tag are sent with it.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TimeReportItemClickListener implements AdapterView.OnItemClickListener {

    final StatisticsByTimeActivity activity;

    TimeReportItemClickListener(StatisticsByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_income_report_click_item");
        activity.listCursor = ((SimpleCursorAdapter) activity.listView.
                getAdapter()).getCursor();

        final Intent it = new Intent(activity,
                DetailByTimeActivity.class);
        final Bundle bundle = new Bundle();

        boolean showByDay=false;
        long current_day_mills=0;
        // Falls back to monthly when the preference has never been written.
        showByDay = activity.preferences.getBoolean("showByDay",
                false);

        bundle.putBoolean("showByDay", showByDay);
        String currentTime = "";
        long current_month_mills=0;
        if (showByDay == true) {
            // moveToFirst skips empty cursors, leaving currentTime as ""; parsing "" throws
            // ParseException, so 0 is sent.
            if (activity.listCursor.moveToFirst()) {
                activity.listCursor.moveToPosition(position);
                currentTime = activity.listCursor.getString(activity.listCursor.
                        getColumnIndex("_id"));
            }
            try {
                // The static dateFormat must match the day text that the daily list puts in _id,
                // or the parse fails and 0 is sent.
                current_day_mills=StatisticsByTimeActivity.dateFormat.parse(currentTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bundle.putLong("current_day_mills",  current_day_mills);
        } else {
            if (activity.listCursor.moveToFirst()) {
                activity.listCursor.moveToPosition(position);
                currentTime = activity.listCursor.getString(activity.listCursor.
                        getColumnIndex("_id"));
            }
            SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM");
            try {
                // yyyy-MM gives the first instant of the month in the default time zone; a failed
                // parse sends 0.
                current_month_mills=dateFormat.parse(currentTime).getTime();
                Calendar curCal=Calendar.getInstance();
                curCal.setTimeInMillis(current_month_mills+1);
                curCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bundle.putLong("current_month_mills",  current_month_mills);

        }

        // The order is product, partner, user, and the receiving screen must unpack the array in
        // that same order.
        long[] tempjo=new long[]{activity.productId,activity.partnerId,activity.userId};
        bundle.putLongArray("conditions",tempjo);
        bundle.putString("IntentSource","StatisticsByTimeActivity");
        bundle.putString("currentTime", currentTime);
        bundle.putString("sProductName", activity.productName);
        bundle.putString("sBpartnerName", activity.partnerName);
        bundle.putString("sUserName", activity.userName);

        it.putExtras(bundle);
        activity.startActivity(it);
    }
}
