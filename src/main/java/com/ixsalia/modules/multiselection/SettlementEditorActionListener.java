/*
 * Editor-action listener for the settlement screen's text fields: on the done action it hides the
 * soft keyboard and takes focus off the field.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SettlementEditorActionListener implements TextView.OnEditorActionListener
{
  final MultiselectionSettlementActivity activity;

  SettlementEditorActionListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    // 6 is the IME "done" action
    if (actionId == 6)
    {
      ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
      // Clearing focus fires the field's focus-change listeners, just as moving to another view
      // would.
      textView.clearFocus();
    }
    // Returning false leaves every action unconsumed, including done, so the framework's default
    // handling still runs.
    return false;
  }
}
