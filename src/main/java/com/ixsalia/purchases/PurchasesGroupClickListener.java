/*
 * Handles a tap on an order header in the purchases list. It positions the adapter's group cursor
 * on the tapped group, reads its sOrderNo, and opens Purchases_change with that order number and
 * source "0".
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

/**
 * 单据点击
 */
final class PurchasesGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final Purchases purchases;

    PurchasesGroupClickListener(Purchases purchases) {
        this.purchases = purchases;
    }

    /**
     * Returning true consumes the click, so the list does not expand or collapse the group as it
     * would by default.
     */
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int groupPosition, long l) {
        SimpleCursorTreeAdapter adapter = (SimpleCursorTreeAdapter) purchases.purchaseList.getExpandableListAdapter();
        Cursor cursor = adapter.getCursor();
        cursor.moveToFirst();
        cursor.move(groupPosition);
        String orderNo = cursor.getString(cursor.getColumnIndex("sOrderNo"));
        Intent intent = new Intent();
        intent.setClass(purchases, Purchases_change.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("source", "0");
        intent.putExtras(bundle);
        purchases.startActivity(intent);
        return true;
    }
}
