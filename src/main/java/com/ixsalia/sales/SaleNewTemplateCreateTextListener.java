/*
 * Receives the name typed into the template name dialog and passes it straight, unchanged, to the
 * template creation activity's saveTemplate method.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.SelectionCallback;

final class SaleNewTemplateCreateTextListener implements SelectionCallback {
    final Sale_new_Template_Create activity;

    SaleNewTemplateCreateTextListener(Sale_new_Template_Create sale_new_Template_Create) {
        this.activity = sale_new_Template_Create;
    }

    @Override
    public final void onSelected(String textEntered) {
        this.activity.saveTemplate(textEntered);
    }
}
