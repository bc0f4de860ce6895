/*
 * Clears the component inputs of Assemble_create, and first deletes the item under edit when one
 * is selected.
 */
package com.ixsalia.production;

import android.view.View;

final class AssembleCreateClearListener implements View.OnClickListener {
  final Assemble_create owner;

  AssembleCreateClearListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    if (this.owner.editIndex >= 0) {
      this.owner.itemList.remove(this.owner.editIndex);
      // -1 means no item is under edit, so a second press only clears the inputs.
      this.owner.editIndex = -1;
      this.owner.clearComponent();
      this.owner.refreshItemList();
    } else {
      this.owner.clearComponent();
    }
  }
}
