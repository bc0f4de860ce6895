/*
 * Starts the ZXing CaptureActivity for a result with request code 0. The scan comes back to the
 * create screen's onActivityResult under that code.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ProductCreateScanListener
  implements View.OnClickListener
{
  final Product_Create activity;

  ProductCreateScanListener(Product_Create activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, CaptureActivity.class);
    this.activity.startActivityForResult(intent, 0);
  }
}
