/*
 * Records a return event with MobclickAgent, then finishes Assemble_list so the screen closes.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AssembleListReturnListener implements View.OnClickListener {
  final Assemble_list owner;

  AssembleListReturnListener(Assemble_list owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_list_return");
    // Nothing is saved before finish(); the activity simply ends.
    this.owner.finish();
  }
}
