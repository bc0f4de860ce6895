/*
 * Click listener that forwards each click to printFromDialog on the print activity; the clicked
 * view is not passed on.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class PrintActionClickListener implements View.OnClickListener
{
  final PrintActivity activity;

  PrintActionClickListener(PrintActivity printActivity)
  {
    this.activity = printActivity;
  }

  public final void onClick(View view)
  {
    this.activity.printFromDialog();
  }
}
