package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AssembleTemplateSaveListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateSaveListener(Assemble_Template owner) {
    this.owner = owner;
  }

  /**
   * Tracks the save event, then saves the order and asks for a template name.
   */
  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_save");
    this.owner.saveOrderAndShowTemplateDialog();
  }
}
