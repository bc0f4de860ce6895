/*
 * Dialog callback for sales return template creation. It forwards the text it receives, unchanged,
 * to the activity's saveTemplate method.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.SelectionCallback;

final class SaleReturnTemplateCreateTextListener implements SelectionCallback {
    final SaleReturn_Template_Create activity;

    SaleReturnTemplateCreateTextListener(SaleReturn_Template_Create saleReturn_Template_Create) {
        this.activity = saleReturn_Template_Create;
    }

    @Override
    public final void onSelected(String value) {
        this.activity.saveTemplate(value);
    }
}
