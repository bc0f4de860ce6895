package com.ixsalia.production;

import android.view.View;

final class AssembleTemplateRefreshListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateRefreshListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    // Goes back to the header view over the current items.
    this.owner.refreshItems();
  }
}
