/*
 * Opens the contact import screen, passing whether the customer tab is checked as a one-element
 * boolean array under the isCustomer extra.
 */
package com.ixsalia.bpartner;

import android.content.Intent;
import android.view.View;

final class ImportLaunchListener implements View.OnClickListener {
  final BusinessPartnerList list;
  ImportLaunchListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public final void onClick(View v) {
    final boolean[] isCustomer = { list.customerButton.isChecked() };
    list.startActivity(new Intent(list, ImportActivity.class).putExtra("isCustomer", isCustomer));
  }
}
