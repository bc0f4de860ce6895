/*
 * Opens DetailByPurchaseActivity for the tapped purchase report row. The static summaryMode flag
 * decides whether the row's _id text is parsed as a day (yyyy-MM-dd) or a month (yyyy-MM) into
 * milliseconds, and which extra key carries that value. The mode flag, the raw text, the filter
 * ids and the filter names travel with it.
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

final class PurchaseReportItemClickListener implements AdapterView.OnItemClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportItemClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_purchase_expense_report_click_item");

        // The cursor is read back from the adapter, so the position maps onto the rows actually
        // shown.
        activity.listCursor = ((SimpleCursorAdapter) activity.listView.
                getAdapter()).getCursor();

        final Intent it = new Intent(activity,
                DetailByPurchaseActivity.class);

        final Bundle bundle = new Bundle();

        long current_day_mills = 0;
        long current_month_mills = 0;
        boolean sumbyday = StatisticsByPurchaseActivity.summaryMode;//false按月 true按天
        bundle.putBoolean("sumbydayBoolean", sumbyday);
        String currentTime = "";
        if (sumbyday == true) {
            // moveToFirst skips empty cursors and leaves currentTime empty; moveToPosition is
            // absolute, so position 2 reads the third row.
            if (activity.listCursor.moveToFirst()) {
                activity.listCursor.moveToPosition(position);
                currentTime = activity.listCursor.getString(activity.listCursor.
                        getColumnIndex("_id"));
            }
            SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Parsing uses the default time zone, giving that day's local midnight. A text
                // that does not match, including an empty one, leaves 0, and 0 is still sent.
                current_day_mills=dateFormat.parse(currentTime).getTime();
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
                // yyyy-MM gives the first instant of the month in local time; a failed parse sends
                // 0.
                current_month_mills=dateFormat.parse(currentTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bundle.putLong("current_month_mills",  current_month_mills);

        }

        // The order is product, partner, user, and the receiving screen must unpack the array in
        // that same order.
        long[] tempjo=new long[]{activity.productId,activity.partnerId,activity.userId};
        bundle.putLongArray("conditions",tempjo);
        bundle.putString("currentTime",currentTime);
        bundle.putString("sProductName",activity.productName);
        bundle.putString("sBpartnerName",activity.partnerName);
        bundle.putString("sUserName",activity.userName);

        it.putExtras(bundle);
        activity.startActivity(it);

    }
}
