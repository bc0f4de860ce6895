/*
 * Save button handler for template creation. It opens the activity's template name dialog and
 * passes the activity's own selectionCallback to receive the entered name.
 */
package com.ixsalia.sales;

import android.view.View;

final class SaleNewTemplateCreateSaveClickListener implements View.OnClickListener {

	final Sale_new_Template_Create activity;

	SaleNewTemplateCreateSaveClickListener(Sale_new_Template_Create sale_new_Template_Create) {
		this.activity = sale_new_Template_Create;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showTemplateNameDialog(this.activity.selectionCallback);
	}
}
