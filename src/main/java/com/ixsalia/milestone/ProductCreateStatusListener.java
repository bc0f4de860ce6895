/*
 * Builds the stock status picker for the product create screen. It copies each row's sFieldName
 * from the stock status cursor into an array, closes the cursor and the database, then shows a
 * list dialog. Its item listener copies the picked entry into the screen.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

final class ProductCreateStatusListener
  implements View.OnClickListener
{
  final Product_Create activity;

  ProductCreateStatusListener(Product_Create activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DatabaseHelper databaseHelper = new DatabaseHelper(this.activity);
    Cursor cursor = databaseHelper.getStockStatusCursor();
    String[] productStatus = new String[cursor.getCount()];
    // moveToFirst places the cursor on row 0 before the loop. With zero rows the array is empty,
    // the loop body never runs, and the dialog shows no items.
    cursor.moveToFirst();
    for (int index = 0; index < cursor.getCount(); index++)
    {
      productStatus[index] = cursor.getString(cursor
        .getColumnIndex("sFieldName"));
      cursor.moveToNext();
    }
    cursor.close();
    databaseHelper.close();
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(R.string.pt_productStatasHint);
    builder.setItems(productStatus, new ProductCreateStatusItemListener(this, productStatus));
    AlertDialog statusDialog = builder.create();
    statusDialog.show();
  }
}
