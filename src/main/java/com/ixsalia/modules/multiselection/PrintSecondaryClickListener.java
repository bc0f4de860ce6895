/*
 * Click listener that sends each click to printFromMenu on the print activity, separate from the
 * printFromDialog path.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class PrintSecondaryClickListener implements View.OnClickListener
{
  final PrintActivity activity;

  PrintSecondaryClickListener(PrintActivity printActivity)
  {
    this.activity = printActivity;
  }

  public final void onClick(View view)
  {
    this.activity.printFromMenu();
  }
}
