/*
 * Whenever the barcode text changes, stores the trimmed barcode on the dialog. It then resets the
 * name field to the dialog's productName and the unit and price fields to its defaultText.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

final class BarcodeWatcher implements TextWatcher {
  final ScanDialog dialog;

  BarcodeWatcher(ScanDialog paramScanDialog) {
    dialog = paramScanDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    dialog.barcode = this.dialog.barcodeEdit.getText().toString().trim();
    // These writes run after every change to the barcode field, so any name, unit or price typed
    // before is overwritten.
    dialog.nameEdit.setText( dialog.productName);
    dialog.unitView.setText( dialog.defaultText);
    dialog.priceEdit.setText( dialog.defaultText);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
