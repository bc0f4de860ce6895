/*
 * Closes a given dialog, opens the ReportHistoryStock report and finishes Assemble_Template so
 * that Back skips it.
 */
package com.ixsalia.production;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixsalia.report.ui.ReportHistoryStock;

final class AssembleTemplateHistoryDialogListener implements View.OnClickListener {
  final Assemble_Template owner;

  private final Dialog dialog;

  AssembleTemplateHistoryDialogListener(Assemble_Template owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public final void onClick(View paramView) {
    this.dialog.dismiss();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, ReportHistoryStock.class);
    // The report is started before finish(); with the finish, the template screen is no longer on
    // the back stack beneath the report.
    this.owner.startActivity(localIntent);
    this.owner.finish();
  }
}
