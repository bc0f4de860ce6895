/*
 * Handler that runs list-edit steps on the settlement activity by message code. Code 0 applies an
 * edit to the list view, and code 1 removes the edited item and updates the totals. Other codes
 * are ignored.
 */
package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

final class SettlementMessageHandler extends Handler
{
  final MultiselectionSettlementActivity activity;

  SettlementMessageHandler(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      this.activity.applyListItemEdit(this.activity.listView);
      break;
    case 1:
    {
      // The edit dialog's decor view is tagged with the index of the item being edited
      int index = (Integer)this.activity.editDialog.getWindow().getDecorView().getTag();
      // The dialog's tag must hold an Integer before message 1 is sent. The item is then removed,
      // the total is recomputed, the discount text is re-applied, and the dialog is dismissed, in
      // that order.
      this.activity.removeItem(index);
      this.activity.refreshTotal();
      this.activity.onDiscountAmountChanged(this.activity.discountEdit.getText());
      this.activity.editDialog.dismiss();
      break;
    }
    default:
      break;
    }
  }
}
