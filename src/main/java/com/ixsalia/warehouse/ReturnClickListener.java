package com.ixsalia.warehouse;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Passes an event name to MobclickAgent.onEvent, then finishes Warehouse_details. BackClickListener uses the same
 * name.
 */
final class ReturnClickListener implements View.OnClickListener {
    final Warehouse_details change;

    ReturnClickListener(Warehouse_details change) {
        this.change = change;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(change,"ixsalia_android_warehouse_create_click_return");
        change.finish();
    }
}
