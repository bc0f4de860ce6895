package com.ixsalia.purchases;

import com.ixsalia.ui.SelectionCallback;

final class TemplateEditListener implements SelectionCallback {
	final Purchases_Create_Template_Edit activity;

	TemplateEditListener(Purchases_Create_Template_Edit activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(String condition) {
		// Passes the selected condition unchanged to the edit activity's updateTemplate.
		activity.updateTemplate(condition);
	}
}
