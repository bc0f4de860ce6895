package com.ixsalia.production;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.ixsalia.milestone.DatabaseHelper;

final class EditTemplateClickListener implements View.OnClickListener {
  final Assemble_create owner;
  private final Dialog dialog;
  private final String templateNo;
  private final EditText nameInput;

  EditTemplateClickListener(Assemble_create owner, Dialog dialog, String templateNo, EditText nameInput) {
    this.owner = owner;
    this.dialog = dialog;
    this.templateNo = templateNo;
    this.nameInput = nameInput;
  }

  /**
   * The template's rows are replaced: the old ones are deleted and the current list is written
   * under the same number, in one transaction, so a failed write keeps the old rows.
   */
  public final void onClick(View paramView) {
    this.dialog.dismiss();
    DatabaseHelper helper = new DatabaseHelper(this.owner.getApplicationContext());
    boolean saved = false;
    helper.db.beginTransaction();
    try {
      helper.deleteTemplate(this.templateNo);
      saved = this.owner.saveTemplateRows(this.templateNo, this.nameInput.getText().toString());
      if (saved)
        helper.db.setTransactionSuccessful();
    } finally {
      helper.db.endTransaction();
      helper.close();
    }
    if (saved)
      Toast.makeText(this.owner.getApplicationContext(), "修改模板成功！", Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(this.owner.getApplicationContext(), "修改模板失败！", Toast.LENGTH_SHORT).show();
    this.owner.finish();
  }
}
