/*
 * Forwards a row click to the adapter's itemClickListener using the position captured when the row
 * was bound; the parent passed is null and the id is 0.
 */
package com.ixsalia.ui.listview;

import android.view.View;

final class JsonItemClickListener implements View.OnClickListener {
    final JsonItemCursorAdapter itemAdapter;
    private final int position;
    
    JsonItemClickListener(JsonItemCursorAdapter listAdapter, int position) {
        this.itemAdapter = listAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        itemAdapter.itemClickListener.onItemClick(null, view, this.position, 0);
    }
}
