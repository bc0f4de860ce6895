/*
 * Opens an empty item panel for a new order line, but only once the header order number is filled
 * in. Otherwise it shows a message asking for the required header values.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 销售/采购项目单按下"添加"按钮的监听.
 */
final class ItemAddClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ItemAddClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_item_add");
        
        //验证头部录入值是否合法：，如 进货单位 进货时间
        String fullHeaderValue = salesCreate.orderNoText.getText().toString().trim();
        if (null == fullHeaderValue || fullHeaderValue.equals("") || fullHeaderValue.length() <= 0) {
            Toast.makeText(
                    salesCreate.getApplicationContext(),
                    salesCreate.getString(R.string.sales_new_inputNecessaryHeaderValueMsg),
                    1000).show();
        } else {
            // -1 marks the panel as adding a new item; ItemListItemClickListener stores a row
            // position here when an existing line is edited instead.
            salesCreate.editIndex = -1;
            salesCreate.clearItemInputs();
            salesCreate.showItemPanel();
        }
    }
}
