/*
 * Click handler that calls saveAsTemplate on Dismantle_Template_Create; it adds no analytics event
 * and no checks of its own.
 */
package com.ixsalia.production;

import android.view.View;

final class DismantleTemplateCreateClickListener implements View.OnClickListener {
  final Dismantle_Template_Create owner;

  DismantleTemplateCreateClickListener(Dismantle_Template_Create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    this.owner.saveAsTemplate();
  }
}
