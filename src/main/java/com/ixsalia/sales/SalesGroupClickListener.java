/*
 * Group click handler for the order list. It delegates to openOrderDetail with the clicked
 * position, and that method's boolean result tells ExpandableListView whether the click is already
 * handled.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.ExpandableListView;

final class SalesGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final Sales activity;

    SalesGroupClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return this.activity.openOrderDetail(groupPosition);
    }
}
