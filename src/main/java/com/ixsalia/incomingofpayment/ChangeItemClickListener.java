/*
 * Shows one line of a receipt document. The tapped row's map is taken from the list adapter, its
 * fields are copied into the detail views, and the screen switches to the item-detail layout.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 显示每一笔收款单的内容
 */
final class ChangeItemClickListener implements AdapterView.OnItemClickListener {
    final IncomingOfPayment_change activity;

    ChangeItemClickListener(IncomingOfPayment_change incomingOfPayment_change) {
        this.activity = incomingOfPayment_change;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_change_item_click");
        activity.itemAdapter = (SimpleAdapter) activity.itemListView.getAdapter();
        HashMap<String, Object> itemMap = new HashMap<String, Object>();

        // The empty map made just above is replaced by the adapter's row. Its itemNo, Received,
        // ref_OrderNo and sText values must be CharSequences for the casts below.
        itemMap = (HashMap<String, Object>) activity.itemAdapter.getItem(position);
        activity.itemNoText.setText((CharSequence) itemMap.get("itemNo"));
        activity.receivedText.setText((CharSequence) itemMap.get("Received"));
        activity.refOrderNoText.setText((CharSequence) itemMap.get("ref_OrderNo"));
        activity.commentEdit.setText((CharSequence) itemMap.get("sText"));
        // The detail fields are filled before the layout switch, so the item view opens showing
        // this row's values.
        activity.showItemDetail();
    }
}
