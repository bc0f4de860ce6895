package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.util.AppPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class AddProductPriceFocusListener implements android.view.View.OnFocusChangeListener
{
  final AddProductActivity activity;

  AddProductPriceFocusListener(AddProductActivity addProductActivity)
  {
    this.activity = addProductActivity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Formatting happens only when the field loses focus. Empty text is written back unchanged.
    if (!hasFocus)
    {
      EditText editText = (EditText)view;
      String text = editText.getText().toString();
      Context context = this.activity.getApplicationContext();
      if (!text.equals(""))
      {
        // Text that is not a number, such as a lone ".", is left as typed.
        double value;
        try
        {
          value = Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
          return;
        }
        AppPreferences preferences = new AppPreferences(context);
        int decimalDigits = preferences.getDecimalPointSetting();
        preferences.clearCachedPrefs();
        // There are no required fraction digits. With 2 digits, 3.14159 becomes "3.14" and 5.0
        // becomes "5". The point is always ".", whatever the locale, so parseDouble reads it back.
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(decimalDigits);
        text = format.format(value);
      }
      editText.setText(text);
    }
  }
}
