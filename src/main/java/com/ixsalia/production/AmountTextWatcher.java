/*
 * Recomputes the component amount field of an Assemble_create screen from its quantity and price
 * fields each time a watched text changes; only afterTextChanged does work.
 */
package com.ixsalia.production;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;

final class AmountTextWatcher implements TextWatcher {
  final Assemble_create owner;

  AmountTextWatcher(Assemble_create owner) {
    this.owner = owner;
  }

  public final void afterTextChanged(Editable paramEditable) {
    double qty = 0.0D;
    // The analytics event is sent on every change, including the ones skipped below.
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_input_qty");
    String qtyText = this.owner.componentQtyEdit.getText().toString().trim();
    String priceText = this.owner.componentPriceEdit.getText().toString().trim();
    // Skip while the quantity is empty or only a sign
    if (!priceText.equals("") && !qtyText.equals("") && !qtyText.equals("+") && !qtyText.equals("-")) {
      double price = 0.0D;
      // If either parse fails, the toast is shown and the value that failed stays 0, so the amount
      // written below is 0.00.
      try {
        price = Double.parseDouble(priceText);
        qty = Double.parseDouble(qtyText);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.sales_new_numberFormatError), 2000).show();
      }
      // For example, quantity 3 and price 2.5 give 7.5, written as "7.50".
      double amount = qty * price;
      DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
      this.owner.componentAmountEdit.setText(localDecimalFormat.format(amount));
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
