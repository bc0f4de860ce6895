/*
 * Opens the phone dialer with a number from the partner details screen. It uses the phone field
 * when the phone row was clicked and otherwise the telephone field, normalized first.
 */
package com.ixsalia.bpartner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixsalia.util.CommonUtil2;

/**
 * 电话按钮监听
 */
final class PartnerDialListener implements View.OnClickListener {
  final BusinessPartnerDetails details;
  PartnerDialListener(BusinessPartnerDetails d) {
    this.details = d;
  }
  @Override
  public final void onClick(View v) {
    final String phone = CommonUtil2.normalizePhone((v == details.phoneLayout) ? details.phoneText.getText().toString() : details.telephoneText.getText().toString());
    // An empty normalized number opens nothing.
    if ("".equals(phone)) return;
    // ACTION_DIAL only fills in the dialer and does not place the call.
    final Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
    details.startActivity(myIntentDial);
  }
}
