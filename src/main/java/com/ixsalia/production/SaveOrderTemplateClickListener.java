/*
 * Handles confirming a template when the order is already stored. It is built with the dialog, a
 * numeric template number and the name input. On click it stores the owner's rows as that template
 * and warns only on failure. It then moves to the stock history and finishes the owner whatever
 * the outcome.
 */
package com.ixsalia.production;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.ixsalia.report.ui.ReportHistoryStock;

final class SaveOrderTemplateClickListener implements View.OnClickListener {
  final Assemble_create owner;
  private final Dialog dialog;
  private final long templateNo;
  private final EditText nameInput;

  SaveOrderTemplateClickListener(Assemble_create owner, Dialog dialog, long templateNo, EditText nameInput) {
    this.owner = owner;
    this.dialog = dialog;
    this.templateNo = templateNo;
    this.nameInput = nameInput;
  }

  /**
   * The order is already saved; this stores the template, then opens the stock history.
   */
  public final void onClick(View paramView) {
    this.dialog.dismiss();
    // Success shows no toast, and a failure does not stop the navigation below.
    if (!this.owner.saveTemplateRows(String.valueOf(this.templateNo), this.nameInput.getText().toString()))
      Toast.makeText(this.owner.getApplicationContext(), "新建组装模板出错！", Toast.LENGTH_SHORT).show();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, ReportHistoryStock.class);
    this.owner.startActivity(localIntent);
    // Finishing after startActivity takes the owner off the back stack, so Back from the history
    // does not return to this form.
    this.owner.finish();
  }
}
