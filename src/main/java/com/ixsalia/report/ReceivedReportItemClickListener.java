/*
 * Opens DetailByReceivedActivity for the tapped partner row of the receivables report. It reads
 * the row from the adapter's cursor and stores the partner id (the _id column) and name in the
 * activity's partnerId and partnerName fields. It then sends them, with the date range and user
 * filter, as extras.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;

final class ReceivedReportItemClickListener implements AdapterView.OnItemClickListener {

    final StatisticsByReceivedActivity activity;

    ReceivedReportItemClickListener(StatisticsByReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receiveable_report_click_item");

        activity.detailCursor = ((SimpleCursorAdapter) activity.listView.
                getAdapter()).getCursor();
        // There is no moveToFirst check here; moveToPosition goes straight to the tapped row by
        // absolute index.
        activity.detailCursor.moveToPosition(position);

        // These values stay on the activity after the detail screen opens, replacing whatever
        // partnerId and partnerName it held before.
        activity.partnerId = activity.detailCursor.getLong(activity.detailCursor.
                getColumnIndex("_id"));
        activity.partnerName = activity.detailCursor.getString(activity.detailCursor.
                getColumnIndex("sBPartnerName"));


        final Intent it = new Intent(activity,
                DetailByReceivedActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putLong("nBpartnerID", activity.partnerId);
        bundle.putString("sBPartnerName", activity.partnerName);
        bundle.putLong("nToDate", activity.toDate);
        bundle.putLong("nFromDate", activity.fromDate);
        bundle.putLong("nUserID", activity.userId);
        bundle.putString("sUserName", activity.userName);

        it.putExtras(bundle);
        activity.startActivity(it);

    }
}
