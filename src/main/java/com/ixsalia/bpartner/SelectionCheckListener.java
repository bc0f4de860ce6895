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
    // Only checking acts; unchecking a box leaves the current list unchanged.
    if (isChecked) {
      // Each box shows its own list, which is then reloaded.
      if (buttonView == list.customerButton) {
        list.partnerAdapter.setData(list.dataItems);
      }
      else if (buttonView == list.supplierButton) {
        list.partnerAdapter.setData(list.supplierItems);
      }
      list.refreshList();
    }
  }
}
