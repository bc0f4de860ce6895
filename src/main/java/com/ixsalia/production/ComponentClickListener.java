/*
 * Chooses where a component is picked from. For order type 100021 it opens the warehouse stock
 * screen and passes the owner's warehouse id as nWarehouseID; for any other type it opens the
 * product list. In both cases the pick comes back to the owner under request code 3.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.ixsalia.milestone.productList;
import com.umeng.analytics.MobclickAgent;

final class ComponentClickListener implements View.OnClickListener {
  final Assemble_create owner;

  ComponentClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_component");
    Intent intent = new Intent();
    // The reverse of FinishedGoodsClickListener: assembly consumes components from stock.
    if (this.owner.orderType.equals("100021")) {
      Bundle bundle = new Bundle();
      bundle.putLong("nWarehouseID", this.owner.warehouseId);
      intent.putExtras(bundle);
      intent.setClass(this.owner, com.ixsalia.stock.StockWithNoPrice.class);
    } else {
      intent.setClass(this.owner, productList.class);
    }
    this.owner.startActivityForResult(intent, 3);
  }
}
