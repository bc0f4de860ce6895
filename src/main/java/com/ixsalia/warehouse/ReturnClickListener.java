package com.ixsalia.warehouse;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Passes an event name to MobclickAgent.onEvent, then finishes Warehouse_details. BackClickListener uses the same
 * name.
 */
final class ReturnClickListener implements View.OnClickListener {
    final Warehouse_details details;

    ReturnClickListener(Warehouse_details details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(details,"ixsalia_android_warehouse_create_click_return");
        details.finish();
    }
}
