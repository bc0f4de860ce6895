/*
 * Lets the user pick a warehouse for Assemble_Template through the Warehouse screen under request
 * code 2, but only while the item list is empty.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.Warehouse;

final class AssembleTemplateWarehouseListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateWarehouseListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_warehouse");
    // With any item already in the list, a long toast is shown instead and the warehouse stays as
    // it is.
    if (!this.owner.items.isEmpty()) {
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.initialWarehouseStockMsg), Toast.LENGTH_LONG).show();
    } else {
      Intent localIntent = new Intent();
      localIntent.setClass(this.owner, Warehouse.class);
      this.owner.startActivityForResult(localIntent, 2);
    }
  }
}
