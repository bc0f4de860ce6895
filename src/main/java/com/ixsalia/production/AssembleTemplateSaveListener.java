package com.ixsalia.production;

import android.view.View;

import com.analytics.event.EventTracker;

final class AssembleTemplateSaveListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateSaveListener(Assemble_Template owner) {
    this.owner = owner;
  }

  /**
   * Tracks the save event, then saves through the static saveOrder.
   */
  public final void onClick(View paramView) {
    EventTracker.track(this.owner, "ixsalia_android_assemble_click_save");
    Assemble_Template.saveOrder(this.owner);
  }
}
