/*
 * Click listener that closes the add-product screen: any click on its view calls finish on the
 * held activity.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class AddProductCloseClickListener implements android.view.View.OnClickListener
{
  final AddProductActivity activity;

  AddProductCloseClickListener(AddProductActivity addProductActivity)
  {
    this.activity = addProductActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
