package com.ixsalia.bpartner;

import android.widget.CompoundButton;

/**
 * 选择监听
 */
final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
  final BusinessPartnerList list;
  SelectionCheckListener(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only checking acts; unchecking a box leaves the current filter unchanged.
    if (isChecked) {
      // Each box selects its own filter in the popup.
      if (buttonView == list.customerCheck) {
        list.filterPopup.select(list.customerFilter);
      }
      else if (buttonView == list.supplierCheck) {
        list.filterPopup.select(list.supplierFilter);
      }
    }
  }
}
