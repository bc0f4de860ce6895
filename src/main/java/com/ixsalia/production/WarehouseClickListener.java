/*
 * Logs an analytics event on each tap. If the owner already holds items, it refuses the change
 * with a long toast; otherwise it opens the warehouse picker under request code 2.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.Warehouse;
import com.umeng.analytics.MobclickAgent;

final class WarehouseClickListener implements View.OnClickListener {
  final Assemble_create owner;

  WarehouseClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_warehouse");
    // Components are checked against the chosen warehouse, so it is fixed once items exist.
    if (!this.owner.itemList.isEmpty()) {
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.initialWarehouseStockMsg), Toast.LENGTH_LONG).show();
    } else {
      // The chosen warehouse returns to the owner's onActivityResult under code 2; with an empty
      // itemList the picker always opens.
      Intent localIntent = new Intent();
      localIntent.setClass(this.owner, Warehouse.class);
      this.owner.startActivityForResult(localIntent, 2);
    }
  }
}
