/*
 * Recomputes the amount field as price times quantity whenever the watched text changes, with two
 * decimals and a dot as separator. The amount field's own watcher is detached while the result is
 * written and reattached afterwards.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class AmountCalcWatcher implements TextWatcher {
  final ScanDialog dialog;

  AmountCalcWatcher(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    String quantityText = this.dialog.quantityEdit.getText().toString().trim();
    String priceText = this.dialog.priceEdit.getText().toString().trim();
    double quantity = 0.0D;
    double price = 0.0D;
    try {
      // Quantity is parsed first, so if it fails, price is never parsed and both stay 0. A failing
      // price leaves price at 0. Either way the amount shows 0.00.
      quantity = Double.parseDouble( quantityText );
      price = Double.parseDouble( priceText );
    } catch( Exception exception ) {
      exception.printStackTrace();
    }
    double amount = price * quantity;
    // Locale.US symbols keep a dot whatever the device locale; example: price 2.5 and quantity 3
    // give 7.50.
    DecimalFormat df = new DecimalFormat( "0.00", DecimalFormatSymbols.getInstance( Locale.US ) );
    // Detach the amount watcher so the programmatic update does not trigger it
    dialog.amountEdit.removeTextChangedListener( dialog.totalAmountWatcher );
    dialog.amountEdit.setText( df.format(amount));
    dialog.amountEdit.addTextChangedListener( dialog.totalAmountWatcher );
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
