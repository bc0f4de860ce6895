package com.ixsalia.production;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.ixsalia.report.ui.ReportHistoryStock;

final class SaveOrderTemplateCancelListener implements View.OnClickListener {
  final Assemble_create owner;
  private final Dialog dialog;

  SaveOrderTemplateCancelListener(Assemble_create owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  /**
   * No template is stored, but the order is saved already, so the stock history opens.
   */
  public final void onClick(View paramView) {
    this.dialog.dismiss();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, ReportHistoryStock.class);
    this.owner.startActivity(localIntent);
    this.owner.finish();
  }
}
