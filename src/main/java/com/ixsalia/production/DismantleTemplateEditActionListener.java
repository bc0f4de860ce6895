/*
 * Click handler that saves the edited template of Dismantle_Template_Edit under its current
 * templateNo by calling saveTemplate.
 */
package com.ixsalia.production;

import android.view.View;

final class DismantleTemplateEditActionListener implements View.OnClickListener {
  final Dismantle_Template_Edit owner;

  DismantleTemplateEditActionListener(Dismantle_Template_Edit owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    this.owner.saveTemplate(this.owner.templateNo);
  }
}
