/*
 * Delete button on the product change screen. After logging the click, it opens a yes/no dialog.
 * The yes button goes to ProductDeleteConfirmListener and the no button to
 * ProductDeleteCancelListener. Both receive this listener so they can reach the activity.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * "删除"按钮
 */
final class ProductChangeDeleteListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeDeleteListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_click_delete");// 修改商品-点击删除

        // When productId is 0, no dialog appears and only the analytics event is logged.
        if (Product_Change.productId != 0) {
            AlertDialog deleteDialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.ol_deleteItem)).setMessage(activity.getString(R.string.pc_delete_product_message_item)).setPositiveButton(activity.getString(R.string.ol_yes), new ProductDeleteConfirmListener(this)).setNegativeButton(activity.getString(R.string.ol_no), new ProductDeleteCancelListener(this)).create();
            deleteDialog.show();
        }
    }
}
