/*
 * Save button handler for sales return template creation. It shows the template name dialog with
 * the activity's selectionCallback, which receives the chosen name.
 */
package com.ixsalia.sales;

import android.view.View;

final class SaleReturnTemplateCreateSaveClickListener implements View.OnClickListener {
    final SaleReturn_Template_Create activity;

    SaleReturnTemplateCreateSaveClickListener(SaleReturn_Template_Create saleReturn_Template_Create) {
        this.activity = saleReturn_Template_Create;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showTemplateNameDialog(this.activity.selectionCallback);
    }
}
