/*
 * Opens AllTemplateList for Assemble_Template, passing the owner's bizType under "BusinessType",
 * and expects a result under request code 5.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.template.AllTemplateList;

final class AssembleTemplateTemplateListListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateTemplateListListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick( View paramView) {
    Intent localIntent = new Intent(this.owner, AllTemplateList.class);
    Bundle localBundle = new Bundle();
    // AssembleTemplateOrderNoListener uses the same key name, "BusinessType", when it starts
    // OrderNoInput.
    localBundle.putString("BusinessType", this.owner.bizType);
    localIntent.putExtras(localBundle);
    this.owner.startActivityForResult(localIntent, 5);
  }
}
