/*
 * Recomputes the amount as price times quantity, formatted to two decimals with a dot, whenever
 * the watched text changes. The amount field's watcher is taken off while the result is written
 * and put back afterwards.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class AmountRecalcWatcher implements TextWatcher {
  final ScanDialog dialog;

  AmountRecalcWatcher(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    String quantityText = this.dialog.quantityEdit.getText().toString().trim();
    String priceText = this.dialog.priceEdit.getText().toString().trim();
    double quantity = 0.0D;
    double price = 0.0D;
    try {
      // A parse failure is only logged. Unparsed values stay 0, so empty or non-numeric input
      // yields 0.00.
      quantity = Double.parseDouble(quantityText);
      price = Double.parseDouble(priceText);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    double amount = price * quantity;
    // Example: price 1.2 and quantity 4 format as 4.80 under any device locale.
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    this.dialog.amountEdit.removeTextChangedListener(this.dialog.totalAmountWatcher);
    this.dialog.amountEdit.setText(localDecimalFormat.format(amount));
    this.dialog.amountEdit.addTextChangedListener(this.dialog.totalAmountWatcher);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
