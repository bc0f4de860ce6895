/*
 * Item listener for the stock status picker on the create screen. It writes the chosen string into
 * stockStatusText. The index comes from the dialog list, which was built from this same statuses
 * array.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductCreateStatusItemListener
  implements DialogInterface.OnClickListener
{
  final ProductCreateStatusListener parent;
  private final String[] statuses;

  ProductCreateStatusItemListener(ProductCreateStatusListener parent, String[] statuses)
  {
    this.parent = parent;
    this.statuses = statuses;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int index)
  {
    this.parent.activity.stockStatusText.setText(this.statuses[index]);
  }
}
