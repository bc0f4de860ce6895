/*
 * Recomputes a component's amount in Assemble_Template as quantity times price whenever the price
 * field changes, and shows it with two decimals. A leading decimal point in the price is first
 * rewritten with a zero. Nothing is written while the price is empty or the quantity is empty or
 * zero.
 */
package com.ixsalia.production;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;

final class AssembleTemplatePriceWatcher implements TextWatcher {
  final Assemble_Template owner;

  AssembleTemplatePriceWatcher(Assemble_Template owner) {
    this.owner = owner;
  }

  // An unfinished quantity such as "-" or "." counts as zero.
  private static double parseQuantity(String s) {
    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
      return 0.0D;
    }
  }

  public final void afterTextChanged(Editable paramEditable) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_input_price");
    String qtyText = this.owner.componentQtyEdit.getText().toString().trim();
    String priceText = this.owner.componentPriceEdit.getText().toString().trim();
    int priceUnusable;
    // Prefix a leading decimal point with a zero
    if ((priceText.indexOf(".") == 0) || (priceText.indexOf("+.") == 0) || (priceText.indexOf("-.") == 0)) {
      // replace changes every ".", but a number holds only one, so ".5" becomes "0.5" and "-.5"
      // becomes "-0.5". setText fires this watcher again, but the new text no longer starts with
      // ".", so the nested call only computes the amount.
      priceText = priceText.replace(".", "0.");
      this.owner.componentPriceEdit.setText(priceText);
    }
    // priceUnusable = 1 marks a price that cannot be multiplied.
    if ((priceText.length() == 0) || (priceText == "") || (priceText.equals(null)) || (priceText == "."))
      priceUnusable = 1;
    else
      priceUnusable = 0;
    // parseQuantity treats an unfinished quantity as 0, so a quantity of "-" or "0" skips the
    // update and leaves the old amount shown.
    if ((qtyText != "") && (!qtyText.equals(null)) && (qtyText.length() != 0) && (parseQuantity(qtyText) != 0.0D) && (priceUnusable == 0)) {
      double qty = 0.0D;
      double price;
      try {
        qty = Double.parseDouble(qtyText);
        // If the price still fails to parse, e.g. "1.2.3", a toast is shown and the price counts
        // as 0, giving 0.00.
        price = Double.parseDouble(priceText);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.sales_new_numberFormatError), 2000).show();
        price = 0.0D;
      }
      double amount = qty * price;
      DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
      // Example: quantity 3 and price 2.5 give 7.5, shown as "7.50".
      this.owner.componentAmountEdit.setText(localDecimalFormat.format(amount));
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
