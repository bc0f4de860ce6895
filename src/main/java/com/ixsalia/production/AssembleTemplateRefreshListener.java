package com.ixsalia.production;

import android.view.View;

final class AssembleTemplateRefreshListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateRefreshListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    // Delegates to the static refreshItems with this owner.
    Assemble_Template.refreshItems(this.owner);
  }
}
