/*
 * Opens the detailed report screen for the shown partner, passing its id, its displayed name and
 * showTypeIndex 1.
 */
package com.ixsalia.bpartner;

import android.content.Intent;
import android.view.View;

import com.ixsalia.report.ui.ReportDetailed2;

/**
 * 报表按钮监听
 */
final class PartnerReportListener implements View.OnClickListener {
  final BusinessPartnerDetails details;
  PartnerReportListener(BusinessPartnerDetails d) {
    this.details = d;
  }
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(details, ReportDetailed2.class);
    String name = details.nameText.getText().toString();
    // report_type is 5 for a customer and 6 otherwise.
    if (details.isCustomer) {
      intent.putExtra("report_type", 5);
    }
    else {
      intent.putExtra("report_type", 6);
    }
    // Concatenating with an empty string sends the id as a String extra rather than a number.
    intent.putExtra("id", "" + details.partnerId);
    intent.putExtra("name", name);
    intent.putExtra("showTypeIndex", 1);
    details.startActivity(intent);
  }
}
