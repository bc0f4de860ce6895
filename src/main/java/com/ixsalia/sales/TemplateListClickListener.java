/*
 * Opens the template list, passing the current transaction type as BusinessType; the chosen
 * template returns to SalesCreate's onActivityResult under request code 5.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.template.AllTemplateList;

/**
 * 模版列表图标的监听事件.
 */
final class TemplateListClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    TemplateListClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        Intent i = new Intent();
        i.setClass(salesCreate, AllTemplateList.class);
        Bundle bundle = new Bundle();
        bundle.putString("BusinessType", salesCreate.transactionType);

        i.putExtras(bundle);
        salesCreate.startActivityForResult(i, 5);
    }
}
