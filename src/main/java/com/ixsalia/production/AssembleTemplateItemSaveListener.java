/*
 * Item save button of Assemble_Template: logs an analytics event, then calls addComponentToList
 * with no arguments, so the save works from the owner's own state.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AssembleTemplateItemSaveListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateItemSaveListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_save");
    this.owner.addComponentToList();
  }
}
