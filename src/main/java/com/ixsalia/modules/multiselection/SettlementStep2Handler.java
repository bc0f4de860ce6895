/*
 * Handler that calls applyPopupInput with the activity's editModeDiscountAmount for every message,
 * ignoring its what code; it differs from its step siblings only in that field.
 */
package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

final class SettlementStep2Handler extends Handler
{
  final MultiselectionSettlementActivity activity;

  SettlementStep2Handler(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.applyPopupInput(this.activity.editModeDiscountAmount);
  }
}
