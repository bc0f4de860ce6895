package com.ixsalia.bpartner;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class FilterSelectedListener implements SpinnerPopup.FilterPopupListener {
  final BusinessPartnerList list;
  FilterSelectedListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public void onFilterSelected(String s) {
    // The sort field is stored first so refreshList uses the new value.
    list.sortField = s;
    list.refreshList();
  }
}
