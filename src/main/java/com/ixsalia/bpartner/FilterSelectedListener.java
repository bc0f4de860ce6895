package com.ixsalia.bpartner;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class FilterSelectedListener implements SpinnerPopup.FilterPopupListener {
  final BusinessPartnerList list;
  FilterSelectedListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public void onFilterSelected(String s) {
    // The keyword is stored first so filterList uses the new value.
    list.searchKeyword = s;
    list.filterList();
  }
}
