/*
 * Passes a click on a list row to OrderDetailUI.onItemClick together with the row index.
 */
package com.ixsalia.modules;

import android.view.View;

import com.ixsalia.milestone.R;

final class OrderDetailItemActionListener implements View.OnClickListener {
    final OrderDetailUI ui;

    OrderDetailItemActionListener(OrderDetailUI ui) {
        this.ui = ui;
    }

    public final void onClick(View view) {
        // The row must carry an Integer tag under R.id.position; a missing tag makes the unboxing
        // throw.
        int position = (Integer) view.getTag(R.id.position);
        this.ui.onItemClick(view, position);
    }
}
