/*
 * Save button on the category create screen. It logs an analytics event, reads the trimmed name
 * and description fields, inserts a new category by name and writes the description onto the
 * returned row. It then shows a success toast and finishes.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

final class ProductTypeCreateSaveListener implements View.OnClickListener {

    final ProductType_Create activity;


    ProductTypeCreateSaveListener(ProductType_Create activity) {
        this.activity = activity;
    }

    /**
     * Inserts the trimmed name and description; an empty name is not rejected here.
     */
    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_type_create_click_save");// 创建商品分类-点击保存

        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        String productTypeName = ((TextView) activity.findViewById(R.id.pt_productTypeValue)).getText().toString().trim();
        String productTypeDesc = ((TextView) activity.findViewById(R.id.pt_productTypeDescTxt)).getText().toString().trim();

        // insertProductType receives only the name and returns the row id. The description goes in
        // through a second statement keyed on that id.
        long productTypeId = databaseHelper.insertProductType(productTypeName);
        // The update matches T_STRING._id against the returned id, with the description bound as a
        // parameter. If no row matches, nothing is written and the success toast still shows.
        databaseHelper.db.execSQL("update T_STRING set sText=? where _id=?", new Object[]{productTypeDesc, productTypeId});

        final Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.ptj_submit_success), Toast.LENGTH_LONG);

        toast.show();
        databaseHelper.close();
        activity.finish();
    }
}
