/*
 * Confirms a new template. It closes the dialog and stores the owner's current rows under the
 * given number with the typed name through saveTemplateRows. It then shows a success or failure
 * toast and finishes the owner either way.
 */
package com.ixsalia.production;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CreateTemplateClickListener implements View.OnClickListener {
  final Assemble_create owner;
  private final Dialog dialog;
  private final long templateNo;
  private final EditText nameInput;

  CreateTemplateClickListener(Assemble_create owner, Dialog dialog, long templateNo, EditText nameInput) {
    this.owner = owner;
    this.dialog = dialog;
    this.templateNo = templateNo;
    this.nameInput = nameInput;
  }

  public final void onClick(View paramView) {
    this.dialog.dismiss();
    // The number goes in as its decimal string, the key form that saveTemplateRows takes.
    if (this.owner.saveTemplateRows(String.valueOf(this.templateNo), this.nameInput.getText().toString()))
      Toast.makeText(this.owner.getApplicationContext(), "新建模板成功！", Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(this.owner.getApplicationContext(), "新建模板失败！", Toast.LENGTH_SHORT).show();
    this.owner.finish();
  }
}
