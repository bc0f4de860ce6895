/*
 * Shows checkable rows for the fee, discount, order number, note and print-button options and
 * stores each toggle at once as a boolean in the AppPreferences settings. onCreate sets each row's
 * checked state from the stored values, and hides the fee and discount rows when the launching
 * intent passes false for "showFee" or "showDiscount". One OptionsMenuClickListener serves the
 * back button and every row. A "showFeeUpdate" flag, true until disabled, appends a red marker to
 * the fee label; toggling the fee or leaving the screen disables it.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

public class OptionsActivity
  extends MainRootActivity
{
  protected Button backButton;
  protected Button helpButton;
  protected TextView labelView;
  protected TextView titleView;
  protected ViewGroup feeLayout, discountLayout, orderLayout, noteLayout, printLayout;
  protected CheckedTextView feeCheck, discountCheck, orderCheck, noteCheck, printCheck;
  protected boolean feeShown, discountShown, orderNoShown, noteShown, printShown;
  protected String backLabel = "", helpLabel = "", titleLabel = "", addOptionsLabel = "", otherOptionsLabel = "",
      afterActionLabel = "",
      diffPriceLabel = "", feeLabel = "", discountLabel = "",
      orderLabel = "", noteLabel = "", printLabel = "";
  protected boolean showDiscountArg = true, showFeeArg = true;

  @Override
  public void finish() {
    // Leaving the screen disables "showFeeUpdate", so the red marker on the fee row is not
    // appended on later openings.
    AppPreferences pref = new AppPreferences(this);
    pref.disableFlag("showFeeUpdate");
    pref.clearCachedPrefs();
    super.finish();
  }

  /**
   * Flips the check, commits "showFee" synchronously, and resets the text to feeLabel, which drops
   * any appended marker.
   */
  protected final void toggleFee() {
    boolean value = !feeCheck.isChecked();
    feeCheck.setChecked(value);
    AppPreferences pref = new AppPreferences(this);
    pref.settingsPrefs.edit().putBoolean("showFee", value).commit();
    feeCheck.setText(feeLabel);
    pref.disableFlag("showFeeUpdate");
    pref.clearCachedPrefs();
  }

  /**
   * Same pattern as toggleFee, stored under "showDiscount".
   */
  protected final void toggleDiscount() {
    boolean value = !discountCheck.isChecked();
    discountCheck.setChecked(value);
    AppPreferences pref = new AppPreferences(this);
    pref.settingsPrefs.edit().putBoolean("showDiscount", value).commit();
    pref.clearCachedPrefs();
  }

  /**
   * Stored under "showOrderNo".
   */
  protected final void toggleOrderNo() {
    boolean value = !orderCheck.isChecked();
    orderCheck.setChecked(value);

    AppPreferences pref = new AppPreferences(this);
    pref.settingsPrefs.edit().putBoolean("showOrderNo", value).commit();
    pref.clearCachedPrefs();
  }

  /**
   * Stored under "showNote".
   */
  protected final void toggleNote() {
    boolean value = !noteCheck.isChecked();
    noteCheck.setChecked(value);

    AppPreferences pref = new AppPreferences(this);
    pref.settingsPrefs.edit().putBoolean("showNote", value).commit();
    pref.clearCachedPrefs();
  }

  /**
   * Stored under "showPrintButton".
   */
  protected final void togglePrint() {
    boolean value = !printCheck.isChecked();
    printCheck.setChecked(value);
    AppPreferences pref = new AppPreferences(this);
    pref.settingsPrefs.edit().putBoolean("showPrintButton", value).commit();
    pref.clearCachedPrefs();
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.multiselection_201410_activity_options);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

    Intent intent = getIntent();
    // Both extras default to true, so rows stay visible when the caller passes nothing.
    showDiscountArg = intent.getBooleanExtra("showDiscount", true);
    showFeeArg = intent.getBooleanExtra("showFee", true);

    backLabel = getString(R.string.options_back);
    titleLabel = getString(R.string.options_title);
    addOptionsLabel = getString(R.string.options_add_options);
    otherOptionsLabel = getString(R.string.options_other_options);
    afterActionLabel = getString(R.string.options_after_action);
    diffPriceLabel = getString(R.string.options_diff_price);
    discountLabel = getString(R.string.options_discount);
    orderLabel = getString(R.string.options_order);
    noteLabel = getString(R.string.options_note);
    printLabel = getString(R.string.options_print);
    feeLabel = getString(R.string.options_fee);

    titleView = (TextView) findViewById(R.id.ui_titlebar_txt);
    backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
    helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
    // Only the back button appears in this title bar.
    helpButton.setVisibility(View.GONE);
    labelView = (TextView) findViewById(R.id.tv_label);
    feeLayout = (ViewGroup) findViewById(R.id.layout_fee);
    feeCheck = (CheckedTextView) feeLayout.findViewById(R.id.ctv_fee);
    discountLayout = (ViewGroup) findViewById(R.id.layout_discount);
    discountCheck = (CheckedTextView) discountLayout.findViewById(R.id.ctv_discount);
    orderLayout = (ViewGroup) findViewById(R.id.layout_order);
    orderCheck = (CheckedTextView) orderLayout.findViewById(R.id.ctv_order);
    noteLayout = (ViewGroup) findViewById(R.id.layout_note);
    noteCheck = (CheckedTextView) noteLayout.findViewById(R.id.ctv_note);
    printLayout = (ViewGroup) findViewById(R.id.layout_print);
    printCheck = (CheckedTextView) printLayout.findViewById(R.id.ctv_print);

    AppPreferences pref = new AppPreferences(this);
    // Checked states come from stored preferences, while row visibility comes from the intent
    // extras.
    feeShown = pref.isShowFee();
    discountShown = pref.isShowDiscount();
    orderNoShown = pref.isShowOrderNo();
    noteShown = pref.isShowNote();
    printShown = pref.isShowPrintButton();

    // Set texts and values
    titleView.setText(titleLabel);
    backButton.setText(backLabel);
    labelView.setText(addOptionsLabel);
    feeCheck.setText(feeLabel);
    feeCheck.setChecked(feeShown);
    discountCheck.setText(discountLabel);
    discountCheck.setChecked(discountShown);
    orderCheck.setText(orderLabel);
    orderCheck.setChecked(orderNoShown);
    noteCheck.setText(noteLabel);
    noteCheck.setChecked(noteShown);
    printCheck.setText(printLabel);
    printCheck.setChecked(printShown);

    setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
    OptionsMenuClickListener clickListener = new OptionsMenuClickListener(this);
    backButton.setOnClickListener(clickListener);
    feeLayout.setOnClickListener(clickListener);
    discountLayout.setOnClickListener(clickListener);
    orderLayout.setOnClickListener(clickListener);
    noteLayout.setOnClickListener(clickListener);
    printLayout.setOnClickListener(clickListener);

    if (showDiscountArg)
      discountLayout.setVisibility(View.VISIBLE);
    else
      discountLayout.setVisibility(View.GONE);
    if (showFeeArg)
      CommonUtil.show(feeLayout);
    else
      CommonUtil.hide(feeLayout);

    // The order row's background drawable follows the fee row's visibility.
    if (!showFeeArg)
      CommonUtil.setBackgroundKeepPadding(orderLayout, R.drawable.ui201404_viewgroup_background_white_up);
    else
      CommonUtil.setBackgroundKeepPadding(orderLayout, R.drawable.ui201404_viewgroup_background_white_center);

    pref = new AppPreferences(this);
    // The flag defaults to true, so the marker shows until finish or toggleFee disables it.
    if(pref.settingsPrefs.getBoolean("showFeeUpdate", true))
      feeCheck.append(Html.fromHtml("<font color='red'>" + getString(R.string.options_new) + "</font>"));

  }
}
