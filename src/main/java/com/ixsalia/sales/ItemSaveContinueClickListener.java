/*
 * Saves the current item through SalesCreate.addItem. When that succeeds, it clears the inputs and
 * tells the user they can add the next item.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 保存明细并继续添加.
 *
 */
final class ItemSaveContinueClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ItemSaveContinueClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_item_save_and_continue");
        // When addItem reports failure, the inputs keep their values so the user can correct them.
        if (salesCreate.addItem()) {
            salesCreate.clearItemInputs();
            Toast.makeText(
                    salesCreate.getApplicationContext(),
                    salesCreate.getString(R.string.sales_new_continue_tips),
                    1000).show();
        }
    }
}
