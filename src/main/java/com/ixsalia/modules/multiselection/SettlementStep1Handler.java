/*
 * Handler that calls applyPopupInput with the activity's editModeDiscountRate for each message it
 * receives, whatever the message's what code or data.
 */
package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

final class SettlementStep1Handler extends Handler
{
  final MultiselectionSettlementActivity activity;

  SettlementStep1Handler(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.applyPopupInput(this.activity.editModeDiscountRate);
  }
}
