/*
 * Opens DetailByPartnerActivity for a tapped row of the partner statistics list. It logs an
 * analytics event and reads the adapter's cursor into activity.listCursor. If the cursor has rows,
 * it moves to the tapped one and bundles that row's partner id and name with the screen's product,
 * date range and user.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPartnerItemClickListener implements AdapterView.OnItemClickListener {
    final StatisticsByPartnerActivity activity;

    StatisticsByPartnerItemClickListener(StatisticsByPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_customer_sales_report_click_item");

        Intent intent = new Intent(activity, DetailByPartnerActivity.class);

        activity.listCursor = ((SimpleCursorAdapter) activity.listView.getAdapter()).getCursor();

        Bundle bundle = new Bundle();

        // moveToFirst returns false on an empty cursor, and then no screen is started.
        if (activity.listCursor.moveToFirst()) {
            activity.listCursor.moveToPosition(position);
            long nBpartnerID = activity.listCursor.getLong(activity.listCursor
                    .getColumnIndex("nBPartnerID"));
            Log.d("onItemClick", "nBpartnerID:" + nBpartnerID);
            // The partner name is read from the "_id" column, while the id comes from
            // "nBPartnerID".
            String sBpartnerName = activity.listCursor.getString(activity.listCursor.getColumnIndex("_id"));
            bundle.putLong("nProductID", activity.productId);
            bundle.putLong("nFromDate", activity.fromDate);
            bundle.putLong("nToDate", activity.toDate);
            bundle.putLong("nBpartnerID", nBpartnerID);
            bundle.putLong("nUserID", activity.userId);
            // "IntentSource" records which screen launched the detail view.
            bundle.putString("IntentSource", "StatisticsByPartnerActivity");
            bundle.putString("sBpartnerName", sBpartnerName);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
}
