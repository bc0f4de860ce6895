/*
 * Save button handler for the sales return template edit screen. It opens the template name dialog
 * wired to the activity's selectionCallback.
 */
package com.ixsalia.sales;

import android.view.View;

final class SaleReturnTemplateEditSaveClickListener implements android.view.View.OnClickListener {

	final SaleReturn_Template_Edit activity;

	SaleReturnTemplateEditSaveClickListener(
			SaleReturn_Template_Edit saleReturn_Template_Edit) {
		this.activity = saleReturn_Template_Edit;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showTemplateNameDialog(this.activity.selectionCallback);
	}
}
