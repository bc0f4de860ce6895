/*
 * Handles a click on WarehouseCreate's back button by logging an analytics event through
 * MobclickAgent and then finishing that activity.
 */
package com.ixsalia.warehouse;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BackClickListener implements View.OnClickListener {
    final WarehouseCreate create;

    BackClickListener(WarehouseCreate create) {
        this.create = create;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(create,"ixsalia_android_warehouse_create_click_return");
        create.finish();
    }
}
