/*
 * Save button handler for template editing. It opens the activity's template name dialog with the
 * activity's selectionCallback, so the entered name comes back to it.
 */
package com.ixsalia.sales;

import android.view.View;

final class SaleNewTemplateEditSaveClickListener implements View.OnClickListener {
    final Sale_New_Template_Edit activity;

    SaleNewTemplateEditSaveClickListener(Sale_New_Template_Edit sale_New_Template_Edit) {
        this.activity = sale_New_Template_Edit;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showTemplateNameDialog(this.activity.selectionCallback);
    }
}
