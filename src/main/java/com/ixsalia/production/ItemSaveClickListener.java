/*
 * Logs the save click and hands the current row inputs to the owner's addComponentItem.
 */
package com.ixsalia.production;

import android.view.View;
import com.umeng.analytics.MobclickAgent;

final class ItemSaveClickListener implements View.OnClickListener {
  final Assemble_create owner;

  ItemSaveClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_save");
    this.owner.addComponentItem();
  }
}
