/*
 * Receives the text from the template name dialog on the sales return edit screen and hands it to
 * updateTemplate.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.SelectionCallback;

final class SaleReturnTemplateEditTextListener implements SelectionCallback {

	final SaleReturn_Template_Edit activity;

	SaleReturnTemplateEditTextListener(
			SaleReturn_Template_Edit saleReturn_Template_Edit) {
		this.activity = saleReturn_Template_Edit;
	}

	@Override
	public final void onSelected(String textEntered) {
		this.activity.updateTemplate(textEntered);
	}
}
