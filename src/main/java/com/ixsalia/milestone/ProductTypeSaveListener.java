/*
 * Save button on the category change screen. It checks that the T_STRING row for
 * ProductType_Change.productTypeId belongs to the helper's shop and user, and only then updates
 * its name and description. It shows a success or failure toast and finishes the activity either
 * way.
 */
package com.ixsalia.milestone;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * "保存"按钮
 */
final class ProductTypeSaveListener implements View.OnClickListener {

    final ProductType_Change activity;


    ProductTypeSaveListener(ProductType_Change activity) {
        this.activity = activity;
    }

    /**
     * Updates the name and description only if the id belongs to the current shop and user; otherwise the fail
     * hint is shown.
     */
    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_type_create_click_save");// 创建商品分类-点击保存

        DatabaseHelper databaseHelper = new DatabaseHelper(activity);// 创建数据库帮助实例
        long productTypeId = ProductType_Change.productTypeId;
        String productTypeName = ((TextView) activity.findViewById(R.id.pt_productTypeValue)).getText().toString().trim();
        String productTypeDesc = ((TextView) activity.findViewById(R.id.pt_productTypeDescTxt)).getText().toString().trim();
        String sText = productTypeDesc;
        // flag records whether the ownership check passed and the update ran. It alone decides
        // which toast text is shown.
        boolean flag = false;
        Cursor cursor = null;
        // shopId, userId and the id are joined into the query text. moveToFirst returns true only
        // when a row matching all three exists.
        cursor = databaseHelper.db.rawQuery(new StringBuilder().append("select _id from ").append("T_STRING where").append(" nShopID=").append(databaseHelper.shopId).append(" and nUserID=").append(databaseHelper.userId).append(" and _id=").append(productTypeId).append(";").toString(), null);
        if (cursor.moveToFirst()) {
            // The cursor is closed in both branches before any further database work.
            cursor.close();
            // nUpdateFlag becomes 2 when it is null and otherwise grows by 2 per save, so null
            // goes to 2, then 4, then 6. nIsUpdated is reset to 0 on every save.
            String updateSql = (new StringBuilder()).append("update ").append("T_STRING set ").append("sFieldName=?").append(", sText=?").append(",nIsUpdated=0 ").append(",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end").append(" where ").append("[_id]=").append(productTypeId).append(";").toString();
            // Name and description are bound as parameters, while the id is part of the statement
            // text.
            databaseHelper.db.execSQL(updateSql, new Object[]{productTypeName, sText});
            flag = true;
        } else {
            cursor.close();
        }
        String successHint;
        if (flag)
            successHint = activity.getString(R.string.ptj_submit_success);
        else
            successHint = activity.getString(R.string.ptj_submit_fail);

        Toast toast = Toast.makeText(activity.getApplicationContext(), successHint, Toast.LENGTH_LONG);
        toast.show();

        // The database is closed before finish(), on both the success path and the failure path.
        databaseHelper.close();
        activity.finish();
    }
}
