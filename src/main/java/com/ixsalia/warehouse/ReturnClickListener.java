package com.ixsalia.warehouse;

import android.view.View;

import com.e.a.a_2;

/**
 * Passes an event name to a_2.a, then finishes WarehouseChange. BackClickListener uses the same
 * name.
 */
final class ReturnClickListener implements View.OnClickListener {
    final WarehouseChange change;

    ReturnClickListener(WarehouseChange change) {
        this.change = change;
    }

    @Override
    public final void onClick(View view) {
        a_2.a(change,"ixsalia_android_warehouse_create_click_return");
        change.finish();
    }
}
