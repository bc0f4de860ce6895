/*
 * Chooses where the finished product is picked from, the mirror of the component picker. For order
 * type 100021 it opens the product list; for any other type it opens the warehouse stock screen
 * with the owner's warehouse id. The result returns to the owner under request code 1.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.ixsalia.milestone.productList;
import com.umeng.analytics.MobclickAgent;

final class FinishedGoodsClickListener implements View.OnClickListener {
  final Assemble_create owner;

  FinishedGoodsClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_finished_goods");
    Intent intent = new Intent();
    // An assembled product is picked from the product list; a dismantled one from warehouse stock.
    if (this.owner.orderType.equals("100021")) {
      intent.setClass(this.owner, productList.class);
    } else {
      Bundle bundle = new Bundle();
      bundle.putLong("nWarehouseID", this.owner.warehouseId);
      intent.putExtras(bundle);
      intent.setClass(this.owner, com.ixsalia.stock.StockWithNoPrice.class);
    }
    this.owner.startActivityForResult(intent, 1);
  }
}
