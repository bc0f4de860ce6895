/*
 * Click handler for Assemble_Template whose onClick is empty, so a view using it reacts to
 * nothing.
 */
package com.ixsalia.production;

import android.view.View;

final class AssembleTemplateNoOpListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateNoOpListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
  }
}
