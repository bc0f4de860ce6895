package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

/**
 * Price watcher doing the same computation as the quantity watcher, so either field drives the
 * amount.
 */
final class AmountRecalcWatcher implements TextWatcher {
  final ScanDialog dialog;

  AmountRecalcWatcher(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    String str1 = this.dialog.quantityEdit.getText().toString().trim();
    String str2 = this.dialog.priceEdit.getText().toString().trim();
    double d1 = 0.0D;
    double d2 = 0.0D;
    // A blank or invalid field leaves its value at 0; e.g. quantity "3" and price "" give "0.00".
    try {
      d1 = Double.parseDouble(str1);
      d2 = Double.parseDouble(str2);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    double d3 = d2 * d1;
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    // Detached so this programmatic update does not notify the amount watcher.
    this.dialog.amountEdit.removeTextChangedListener(this.dialog.totalAmountWatcher);
    this.dialog.amountEdit.setText(localDecimalFormat.format(d3));
    this.dialog.amountEdit.addTextChangedListener(this.dialog.totalAmountWatcher);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
