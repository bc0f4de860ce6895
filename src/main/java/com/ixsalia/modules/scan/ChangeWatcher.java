/*
 * Recomputes the change shown in the settle dialog as the dialog's total minus the paid amount
 * whenever the watched text changes. Before that, it parses the amount field into received and the
 * paid field into paid.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

final class ChangeWatcher implements TextWatcher {
  final ScanSettleDialog settleDialog;

  ChangeWatcher(ScanSettleDialog paramScanSettleDialog) {
    this.settleDialog = paramScanSettleDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    String amountText = this.settleDialog.amountEdit.getText().toString().trim();
    String paidText = this.settleDialog.paidEdit.getText().toString().trim();
    try {
      // If the amount text fails to parse, paid is not reparsed and keeps its previous value;
      // failures are only logged.
      this.settleDialog.received = Double.parseDouble(amountText);
      this.settleDialog.paid = Double.parseDouble(paidText);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    double change = this.settleDialog.total - this.settleDialog.paid;
    // Uses the default locale's symbols; example: total 10 and paid 12.5 give -2.50.
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    this.settleDialog.changeEdit.setText(localDecimalFormat.format(change));
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
