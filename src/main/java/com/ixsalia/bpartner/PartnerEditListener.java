/*
 * Opens the partner edit screen for the shown partner, passing its id under _id and its customer
 * flag under isCustomer.
 */
package com.ixsalia.bpartner;

import android.content.Intent;
import android.view.View;

/**
 * 编辑按钮监听
 */
final class PartnerEditListener implements View.OnClickListener {
  final BusinessPartnerDetails details;
  PartnerEditListener(BusinessPartnerDetails d) {
    this.details = d;
  }
  @Override
  public final void onClick(View v) {
    details.startActivity(new Intent(details, BusinessPartnerChange.class).putExtra("_id", details.partnerId).putExtra("isCustomer", details.isCustomer));
  }
}
