/*
 * Callback for the template name dialog on the edit screen. The entered text goes to the
 * activity's updateTemplate rather than to saveTemplate.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.SelectionCallback;

final class SaleNewTemplateEditTextListener implements SelectionCallback {

	final Sale_New_Template_Edit activity;

	SaleNewTemplateEditTextListener(
			Sale_New_Template_Edit sale_New_Template_Edit) {
		this.activity = sale_New_Template_Edit;
	}

	@Override
	public final void onSelected(String textEntered) {
		this.activity.updateTemplate(textEntered);
	}
}
