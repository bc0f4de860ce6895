/*
 * Saves Assemble_Template's items as a named template, then moves on to the ReportHistoryStock
 * report. It follows the same steps as AssembleTemplateSaveDialogListener, except that success
 * shows no toast and the report opens in finally, after success or failure.
 */
package com.ixsalia.production;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.report.ui.ReportHistoryStock;

import java.util.HashMap;

final class AssembleTemplateSaveHistoryListener implements View.OnClickListener {
  final Assemble_Template owner;

  private final Dialog dialog;
  private final long recordId;
  private final EditText nameInput;

  AssembleTemplateSaveHistoryListener(Assemble_Template owner, Dialog dialog, long recordId, EditText nameInput) {
    this.owner = owner;
    this.dialog = dialog;
    this.recordId = recordId;
    this.nameInput = nameInput;
  }

  public final void onClick(View paramView) {
    this.dialog.dismiss();
    DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.owner.getApplicationContext());
    // One transaction covers every item, so any exception inside the loop discards all inserts
    // made so far.
    localDatabaseHelper.db.beginTransaction();
    String transacTypeName = "";
    String namePrefix;
    // Business name and template-name prefix by business type
    if ((!this.owner.bizType.equals("100021")) && (!this.owner.bizType.equals("100022"))) {
      if ((!this.owner.bizType.equals("100023")) && (!this.owner.bizType.equals("100024"))) {
        namePrefix = "";
      } else {
        transacTypeName = "拆卸";
        namePrefix = "CX";
      }
    } else {
      transacTypeName = "组装";
      namePrefix = "ZZ";
    }
    try {
      for (HashMap item : this.owner.items) {
        String transacType = (String)item.get("bizType");
        System.out.println(transacType);
        // parseLong throws for a missing or non-numeric warehouseID, which sends control to the
        // catch and the rollback.
        Long.parseLong((String)item.get("warehouseID"));
        String productId = (String)item.get("ProductID");
        String productName = (String)item.get("ProductName");
        String barcode = (String)item.get("Barcode");
        String qty = (String)item.get("ProductQty");
        String unit = (String)item.get("Unit");
        String price = (String)item.get("Price");
        String amount = (String)item.get("Amount");
        // The amount is stored twice: as typed, and as its double form, e.g. "3.00" becomes "3.0".
        double amountValue = Double.parseDouble(amount);
        // Template name is prefix plus dialog input, e.g. "CX" + "3" gives "CX3". Unit must parse
        // as a long, or the whole save rolls back.
        localDatabaseHelper.insertComponent(String.valueOf(this.recordId), namePrefix + this.nameInput.getText().toString(), transacType, transacTypeName, String.valueOf(this.owner.warehouseId), localDatabaseHelper.getWarehouseName(String.valueOf(this.owner.warehouseId)), productId, productName, qty, unit, price, amount, "Y", "1", localDatabaseHelper.getStatusName(Long.valueOf(unit).longValue()), String.valueOf(amountValue), barcode);
      }
      // Without this call endTransaction discards the inserts; a thrown exception skips it.
      localDatabaseHelper.db.setTransactionSuccessful();
    } catch (Exception localException) {
      localException.printStackTrace();
      Toast.makeText(this.owner.getApplicationContext(), "新建组装模板出错！", Toast.LENGTH_SHORT).show();
    } finally {
      localDatabaseHelper.db.endTransaction();
      // Because this runs in finally, the report opens and the template screen closes even after a
      // failed save; the error toast is the only sign of failure.
      Intent localIntent = new Intent();
      localIntent.setClass(this.owner, ReportHistoryStock.class);
      this.owner.startActivity(localIntent);
      this.owner.finish();
    }
  }
}
