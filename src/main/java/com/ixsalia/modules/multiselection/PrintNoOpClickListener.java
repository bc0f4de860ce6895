/*
 * Click listener for the print screen whose onClick is empty, so clicks on its view change
 * nothing.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class PrintNoOpClickListener implements View.OnClickListener
{
  final PrintActivity activity;

  PrintNoOpClickListener(PrintActivity printActivity)
  {
    this.activity = printActivity;
  }

  public final void onClick(View view)
  {
  }
}
