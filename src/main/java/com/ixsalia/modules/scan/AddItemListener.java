/*
 * Adds the item now entered in the scan dialog to the order JSON, saves the whole order through
 * the order store and closes the dialog.
 */
package com.ixsalia.modules.scan;

import android.view.View;

import org.json.JSONException;

final class AddItemListener implements View.OnClickListener {
  final ScanDialog dialog;

  AddItemListener(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void onClick(View paramView) {
      // Example: with two items already stored, the new one goes under key "2". A JSON failure
      // only logs, and the order is still saved.
      try {
        // Items are keyed by their position in the order
        this.dialog.orderJson.put( this.dialog.orderJson.length() + "", this.dialog.buildItemJson() );
        this.dialog.buildItemJson();
      } catch( JSONException local) {
        local.printStackTrace();
      }
    this.dialog.orderStore.saveProduct( dialog.orderJson );
    this.dialog.dismiss();
  }
}
