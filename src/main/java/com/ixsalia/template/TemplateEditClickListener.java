/*
 * Logs the clicked view's tag, which the template adapter sets to the row's template number, at
 * error level.
 */
package com.ixsalia.template;

import android.util.Log;
import android.view.View;

final class TemplateEditClickListener implements View.OnClickListener {

	TemplateEditClickListener(final AllTemplateList list) {
		this.list = list;
	}

	@Override
	public final void onClick(final View item) {
		Log.e("AllTemplateList", item.getTag().toString());
	}
	
	private final AllTemplateList list;
}
