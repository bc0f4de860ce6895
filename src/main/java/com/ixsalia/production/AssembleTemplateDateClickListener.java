/*
 * Logs an analytics event, then asks Assemble_Template to show its managed dialog with id 1 when
 * the date control is clicked.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AssembleTemplateDateClickListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateDateClickListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_date");
    this.owner.showDialog(1);
  }
}
