package com.ixsalia.production;

import android.view.View;

final class RemoveRowClickListener implements View.OnClickListener {
  final Assemble_Template owner;

  RemoveRowClickListener(Assemble_Template owner) {
    this.owner = owner;
  }

  /**
   * With a row being edited, removes it; either way the component inputs are cleared.
   */
  public final void onClick(View paramView) {
    if (this.owner.editIndex >= 0) {
      this.owner.items.remove(this.owner.editIndex);
      this.owner.editIndex = -1;
      this.owner.clearComponent();
      this.owner.refreshItems();
    } else {
      this.owner.clearComponent();
    }
  }
}
