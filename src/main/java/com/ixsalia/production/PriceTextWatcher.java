package com.ixsalia.production;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;

final class PriceTextWatcher implements TextWatcher {
  final Assemble_create owner;

  PriceTextWatcher(Assemble_create owner) {
    this.owner = owner;
  }

  public final void afterTextChanged(Editable paramEditable) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_input_price");
    String str1 = this.owner.componentQtyEdit.getText().toString().trim();
    String str2 = this.owner.componentPriceEdit.getText().toString().trim();
    int j;
    // Prefix a leading decimal point with a zero
    if ((str2.indexOf(".") == 0) || (str2.indexOf("+.") == 0) || (str2.indexOf("-.") == 0)) {
      // replace changes every point, e.g. "-.5" becomes "-0.5". Setting the text fires the field's
      // watchers again, but the new text no longer starts with a point.
      str2 = str2.replace(".", "0.");
      this.owner.componentPriceEdit.setText(str2);
    }
    // j = 1 marks a price that cannot be multiplied.
    if ((str2.length() == 0) || (str2 == "") || (str2.equals(null)) || (str2 == "."))
      j = 1;
    else
      j = 0;
    // Amount updates only with a nonzero quantity and a usable price. A zero quantity leaves the
    // previous amount.
    if ((str1 != "") && (!str1.equals(null)) && (str1.length() != 0) && (parseOrZero(str1) != 0.0D) && (j == 0)) {
      double d = 0.0D;
      double d1;
      try {
        d = Double.parseDouble(str1);
        d1 = Double.parseDouble(str2);
      } catch (Exception localException1) {
        localException1.printStackTrace();
        Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.sales_new_numberFormatError), 2000).show();
        // A bad number counts as price 0, so the amount shows 0.00.
        d1 = 0.0D;
      }
      double d2 = d * d1;
      DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
      this.owner.componentAmountEdit.setText(localDecimalFormat.format(d2));
    }
  }

  private static double parseOrZero(String s) {
    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
      return 0.0D;
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
