/*
 * Handler that calls applyPopupInput with the activity's editModeRealCost for each message it
 * receives, whatever the message's what code or data.
 */
package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

final class SettlementStep3Handler extends Handler
{
  final MultiselectionSettlementActivity activity;

  SettlementStep3Handler(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.applyPopupInput(this.activity.editModeRealCost);
  }
}
