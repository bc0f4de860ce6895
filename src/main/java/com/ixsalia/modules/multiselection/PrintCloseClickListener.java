/*
 * Click listener that ends the print screen by calling finish on it, without setting any result
 * first.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class PrintCloseClickListener implements View.OnClickListener
{
  final PrintActivity activity;

  PrintCloseClickListener(PrintActivity printActivity)
  {
    this.activity = printActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
