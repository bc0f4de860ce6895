/*
 * One click listener serves the rows of the options screen and its title-bar back button, and it
 * picks the action from the clicked view's id. Each row id maps to one toggle method on the
 * activity, the back button finishes the activity, and any other id does nothing.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

import com.ixsalia.milestone.R;

final class OptionsMenuClickListener implements View.OnClickListener
{
  final OptionsActivity activity;

  OptionsMenuClickListener(OptionsActivity optionsActivity)
  {
    this.activity = optionsActivity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.layout_note:
      this.activity.toggleNote();
      break;
    case R.id.layout_order:
      this.activity.toggleOrderNo();
      break;
    case R.id.layout_fee:
      this.activity.toggleFee();
      break;
    case R.id.layout_discount:
      this.activity.toggleDiscount();
      break;
    case R.id.layout_print:
      this.activity.togglePrint();
      break;
    case R.id.ui_titlebar_back_btn:
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
