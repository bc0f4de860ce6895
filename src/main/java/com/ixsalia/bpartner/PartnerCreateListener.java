/*
 * Opens the partner creation screen and tells it through isSelectCustomer whether the customer tab
 * is checked, as a plain boolean unlike the import screen's array.
 */
package com.ixsalia.bpartner;

import android.content.Intent;
import android.view.View;

/**
 * 创建按钮监听
 */
final class PartnerCreateListener implements View.OnClickListener {
  final BusinessPartnerList list;
  PartnerCreateListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(list, BusinessPartnerCreate.class);
    intent.putExtra("isSelectCustomer", list.customerButton.isChecked());
    list.startActivity(intent);
  }
}
