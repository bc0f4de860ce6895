/*
 * Starts the create screen that matches Assemble_list's businessType, then closes the list.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AssembleListCreateListener implements View.OnClickListener {
  final Assemble_list owner;

  AssembleListCreateListener(Assemble_list owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_list_create");
    Intent localIntent = new Intent();
    // "100021" opens Assemble_create and "100023" opens Dismantle_create; any other value sets no
    // target class.
    if (Assemble_list.businessType.equals("100021")) {
      localIntent.setClass(this.owner, Assemble_create.class);
    } else if (Assemble_list.businessType.equals("100023")) {
      localIntent.setClass(this.owner, Dismantle_create.class);
    }
    this.owner.startActivity(localIntent);
    // The list is finished, so pressing Back on the create screen does not return to it.
    this.owner.finish();
  }
}
