/*
 * Reloads the business partner list through refreshList whenever the attached view is clicked.
 */
package com.ixsalia.bpartner;

import android.view.View;

final class PartnerListRefreshListener implements View.OnClickListener {
  final BusinessPartnerList list;
  PartnerListRefreshListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public final void onClick(View v) {
    list.refreshList();
  }
}
