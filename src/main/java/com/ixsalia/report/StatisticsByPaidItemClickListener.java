/*
 * Opens the paid detail screen for a tapped partner row. After logging an analytics event, it
 * moves the adapter's cursor to the row and stores the partner id ("_id") and name in the
 * activity. It then passes them to DetailByPaidActivity together with the screen's date range,
 * user id and user name.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPaidItemClickListener implements AdapterView.OnItemClickListener {
    final StatisticsByPaidActivity activity;

    StatisticsByPaidItemClickListener(StatisticsByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_payable_report_click_item");
        activity.detailCursor = ((SimpleCursorAdapter) activity.listView.getAdapter()).getCursor();
        // moveToPosition jumps straight to the 0-based row, whereas the detail listeners use
        // moveToFirst followed by move.
        activity.detailCursor.moveToPosition(position);
        activity.partnerId = activity.detailCursor.getLong(activity.detailCursor.getColumnIndex("_id"));
        activity.partnerName = activity.detailCursor.getString(activity.detailCursor.getColumnIndex("sBPartnerName"));

        Intent intent = new Intent(activity, DetailByPaidActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("nBpartnerID", activity.partnerId);
        bundle.putString("sBPartnerName", activity.partnerName);
        bundle.putLong("nToDate", activity.toDate);
        bundle.putLong("nFromDate", activity.fromDate);
        bundle.putLong("nUserID", activity.userId);
        bundle.putString("sUserName", activity.userName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
