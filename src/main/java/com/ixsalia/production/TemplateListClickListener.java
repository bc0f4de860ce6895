/*
 * Opens the template list for the owner's current order type and waits for the chosen template
 * under request code 5.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.ixsalia.template.AllTemplateList;

final class TemplateListClickListener implements View.OnClickListener {
  final Assemble_create owner;

  TemplateListClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    Intent localIntent = new Intent(this.owner, AllTemplateList.class);
    Bundle localBundle = new Bundle();
    // The owner's orderType is passed as the BusinessType extra, and the pick comes back to the
    // owner's onActivityResult under code 5.
    localBundle.putString("BusinessType", this.owner.orderType);
    localIntent.putExtras(localBundle);
    this.owner.startActivityForResult(localIntent, 5);
  }
}
