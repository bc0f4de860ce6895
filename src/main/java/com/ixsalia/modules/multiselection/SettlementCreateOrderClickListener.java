/*
 * Click listener that launches StreamCreateForOrders from the settlement activity and waits for
 * its result.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.view.View;

import com.ixsalia.cost.StreamCreateForOrders;

final class SettlementCreateOrderClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementCreateOrderClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    // Request code 5 comes back to the settlement activity's onActivityResult along with the
    // result of this launch, which is how that launch is told apart from others.
    this.activity.startActivityForResult(new Intent(this.activity, StreamCreateForOrders.class), 5);
  }
}
