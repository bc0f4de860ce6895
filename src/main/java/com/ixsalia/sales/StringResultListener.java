/*
 * Passes each selected text to SalesCreate.selectionCallback, which is read at call time, so the
 * activity can swap the handler.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.SelectionCallback;

final class StringResultListener implements SelectionCallback {
    final SalesCreate salesCreate;

    StringResultListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onSelected(final String text) {
        salesCreate.selectionCallback.onSelected(text);
    }
}
