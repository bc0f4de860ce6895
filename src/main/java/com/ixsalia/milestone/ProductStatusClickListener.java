/*
 * Stock status picker for the product change screen. It copies the sFieldName column of each stock
 * status row into an array and releases the cursor and database before any UI work. It then shows
 * a list dialog titled with the status hint.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

final class ProductStatusClickListener implements View.OnClickListener {

    final Product_Change activity;

    ProductStatusClickListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        Cursor productStatusCursor = databaseHelper.getStockStatusCursor();
        String[] productStatus = new String[productStatusCursor.getCount()];

        productStatusCursor.moveToFirst();

        // The row count comes from the cursor. Each pass reads the current row and then advances,
        // so index i holds row i. With zero rows nothing is read.
        for (int index = 0; index < productStatusCursor.getCount(); index++) {
            productStatus[index] = productStatusCursor.getString(productStatusCursor.getColumnIndex("sFieldName"));
            productStatusCursor.moveToNext();
        }
        productStatusCursor.close();
        databaseHelper.close();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.pt_productStatasHint);
        // The same array goes to the item listener, so a clicked index maps back to its text.
        dialogBuilder.setItems(productStatus, new ProductStatusItemListener(this, productStatus));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
