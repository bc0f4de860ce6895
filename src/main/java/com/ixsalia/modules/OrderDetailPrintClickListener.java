/*
 * Passes a plain click on a row's print control to OrderDetailUI.onItemLongClick together with the
 * row index.
 */
package com.ixsalia.modules;

import android.view.View;

import com.ixsalia.milestone.R;

final class OrderDetailPrintClickListener implements View.OnClickListener {
    final OrderDetailUI ui;

    OrderDetailPrintClickListener(OrderDetailUI ui) {
        this.ui = ui;
    }

    public final void onClick(View view) {
        // The view must carry an Integer tag under R.id.position; a missing tag makes the unboxing
        // throw.
        int position = (Integer) view.getTag(R.id.position);
        this.ui.onItemLongClick(view, position);
    }
}
