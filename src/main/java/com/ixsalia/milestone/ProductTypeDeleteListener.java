/*
 * Delete button on the category change screen. Instead of removing the row, it updates the
 * T_STRING row for ProductType_Change.productTypeId. It then shows a toast with the category name
 * from the field and closes the screen.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * "删除"按钮.
 */
final class ProductTypeDeleteListener implements View.OnClickListener {

    final ProductType_Change activity;

    ProductTypeDeleteListener(ProductType_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("update ");
        sqlBuilder.append("T_STRING set ");
        // The row stays in the table; only sIsActive, nIsUpdated and nUpdateFlag change.
        // nUpdateFlag is overwritten with 10000, not incremented the way the save listener does
        // it.
        sqlBuilder.append("sIsActive = 'N' ,nIsUpdated=0 , nUpdateFlag= 10000");
        sqlBuilder.append(" where ");
        sqlBuilder.append("_id=" + ProductType_Change.productTypeId);
        // The update runs at once, with no confirmation dialog of the kind the product delete
        // uses.
        databaseHelper.db.execSQL(sqlBuilder.toString());
        databaseHelper.close();

        // The name is read untrimmed, after the database is already closed.
        String productType = ((TextView) activity.findViewById(R.id.pt_productTypeValue)).getText().toString();

        Toast toast = Toast.makeText(activity.getApplicationContext(), (new StringBuilder()).append(activity.getString(R.string.ptj_delete_success1)).append(productType).append(activity.getString(R.string.ptj_delete_success2)).toString(), Toast.LENGTH_LONG);
        toast.show();

        activity.finish();
    }
}
