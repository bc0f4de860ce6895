/*
 * Handles a tap on a product row under an order in the purchases list. It reads the row's _id from
 * the adapter's child cursor and passes it as productdocID with source "1" to the Purchases_change
 * screen. It also records LastpageSource "1" in the private settings preferences before starting
 * that screen.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

/**
 * 商品点击
 */
final class PurchasesChildClickListener implements ExpandableListView.OnChildClickListener {
    final Purchases purchases;

    PurchasesChildClickListener(Purchases purchases) {
        this.purchases = purchases;
    }

    /**
     * Returning true tells ExpandableListView the click is consumed, so no default child-click
     * handling follows.
     */
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long l) {
        SimpleCursorTreeAdapter adapter = (SimpleCursorTreeAdapter) purchases.purchaseList.getExpandableListAdapter();
        Cursor cursor = adapter.getChild(groupPosition, childPosition);
        cursor.moveToFirst();
        cursor.move(childPosition);
        long docId = cursor.getLong(cursor.getColumnIndex("_id"));
        // The long id travels as a decimal string, e.g. 42 becomes "42".
        String productdocID = (new StringBuilder(String.valueOf(docId))).toString();
        Intent intent = new Intent();
        intent.setClass(purchases, Purchases_change.class);
        Bundle bundle = new Bundle();
        bundle.putString("productdocID", productdocID);
        bundle.putString("source", "1");
        intent.putExtras(bundle);
        SharedPreferences share = purchases.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("LastpageSource", "1");
        // commit writes synchronously, so the preference is already stored when the next screen is
        // started.
        edit.commit();
        purchases.startActivity(intent);
        return true;
    }
}
