package com.ixsalia.modules.multiselection;

import android.view.View;
import android.widget.AdapterView;

final class SettlementItemClickListener implements AdapterView.OnItemClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementItemClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  /**
   * position still counts header views and is passed on unshifted. The item index is position
   * minus getHeaderViewsCount(). With 2 headers, position 2 is item 0.
   */
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only rows between the list headers and the end of the visible items are editable
    if ((position >= this.activity.getListView().getHeaderViewsCount()) && (position < this.activity.visibleItems.size() + this.activity.getListView().getHeaderViewsCount()))
      this.activity.showItemEditDialog(position);
  }
}
