package com.ixsalia.production;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;

import java.util.HashMap;

/**
 * Saves the owner's items as components under recordId in one transaction, then closes the screen
 * whatever the outcome.
 */
final class AssembleTemplateSaveDialogListener implements View.OnClickListener {
  final Assemble_Template owner;

  private final Dialog dialog;
  private final long recordId;
  private final EditText nameInput;

  AssembleTemplateSaveDialogListener(Assemble_Template owner, Dialog dialog, long recordId, EditText nameInput) {
    this.owner = owner;
    this.dialog = dialog;
    this.recordId = recordId;
    this.nameInput = nameInput;
  }

  public final void onClick(View paramView) {
    // Dismissed before the activity finishes, so the dialog window does not outlive it.
    this.dialog.dismiss();
    DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.owner.getApplicationContext());
    localDatabaseHelper.db.beginTransaction();
    String str3 = "";
    String str1;
    // Business name and order-number prefix by business type
    if ((!this.owner.bizType.equals("100021")) && (!this.owner.bizType.equals("100022"))) {
      if ((!this.owner.bizType.equals("100023")) && (!this.owner.bizType.equals("100024"))) {
        str1 = "";
      } else {
        str3 = "拆卸";
        str1 = "CX";
      }
    } else {
      str3 = "组装";
      str1 = "ZZ";
    }
    try {
      for (HashMap localHashMap : this.owner.items) {
        String str2 = (String)localHashMap.get("bizType");
        System.out.println(str2);
        // A non-numeric warehouseID throws here and rolls back every row.
        Long.parseLong((String)localHashMap.get("warehouseID"));
        String str4 = (String)localHashMap.get("ProductID");
        String str5 = (String)localHashMap.get("ProductName");
        String str6 = (String)localHashMap.get("Barcode");
        String str7 = (String)localHashMap.get("ProductQty");
        String str8 = (String)localHashMap.get("Unit");
        String str9 = (String)localHashMap.get("Price");
        String str10 = (String)localHashMap.get("Amount");
        double d = Double.parseDouble(str10);
        // Order number is prefix plus dialog input, e.g. "ZZ" + "7" gives "ZZ7". Unit must parse
        // as a long, or the whole save rolls back.
        localDatabaseHelper.insertComponent(String.valueOf(this.recordId), str1 + this.nameInput.getText().toString(), str2, str3, String.valueOf(this.owner.warehouseId), localDatabaseHelper.getWarehouseName(String.valueOf(this.owner.warehouseId)), str4, str5, str7, str8, str9, str10, "Y", "1", localDatabaseHelper.getStatusName(Long.valueOf(str8).longValue()), String.valueOf(d), str6);
      }
      // Reached only when every row inserted; otherwise endTransaction discards them all.
      localDatabaseHelper.db.setTransactionSuccessful();
      Toast.makeText(this.owner.getApplicationContext(), "新建模板成功！", Toast.LENGTH_SHORT).show();
    } catch (Exception localException) {
      localException.printStackTrace();
      Toast.makeText(this.owner.getApplicationContext(), "新建模板失败！", Toast.LENGTH_SHORT).show();
    } finally {
      localDatabaseHelper.db.endTransaction();
      // In finally, so the screen closes after success or failure.
      this.owner.finish();
    }
  }
}
