/*
 * Completes settlement by putting two things into the order JSON, under the store's product and
 * header keys: the loaded item list and a header holding the received amount. It then writes the
 * order under "scanOrder", clears cached preferences, calls saveScanOrder and closes the dialog.
 */
package com.ixsalia.modules.scan;

import android.view.View;

import com.ixsalia.modules.scan2.ScanOrderSync;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveOrderListener implements View.OnClickListener {
  final ScanSettleDialog settleDialog;

  SaveOrderListener(ScanSettleDialog paramScanSettleDialog) {
    this.settleDialog = paramScanSettleDialog;
  }

  @Override
  public final void onClick( View paramView ) {
      // A JSON failure is only logged, and the order is still written with whichever keys were
      // set.
      try {
        settleDialog.orderJson.put( ScanOrderSync.getProductKey(), settleDialog.itemJson);
        settleDialog.orderJson.put( ScanOrderSync.getHeaderKey(), settleDialog.buildSettleJson());
      } catch( JSONException exception) {
        exception.printStackTrace();
      }
    ScanOrderSync orderStore = settleDialog.orderStore;
    JSONObject orderJson = settleDialog.orderJson;
    orderStore.store.saveJson("scanOrder", orderJson.toString());
    orderStore.store.clearCachedPrefs();
    settleDialog.orderStore.saveScanOrder();
    settleDialog.dismiss();
  }
}
