/*
 * Logs the save-template event and calls the owner's saveOrderAsTemplate.
 */
package com.ixsalia.production;

import android.view.View;
import com.umeng.analytics.MobclickAgent;

final class RefreshClickListener implements View.OnClickListener {
  final Assemble_create owner;

  RefreshClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_save_template");
    this.owner.saveOrderAsTemplate();
  }
}
