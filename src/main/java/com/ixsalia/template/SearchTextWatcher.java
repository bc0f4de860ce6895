/*
 * Re-runs AllTemplateList's query after every edit of the search box, keeping the list's current
 * type name as the filter.
 */
package com.ixsalia.template;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(final AllTemplateList list) {
		this.list = list;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		final String key = editable.toString();
		// Cleared text lists every active template when there is no type name, and otherwise any
		// name of that type.
		if (TextUtils.isEmpty(key)) {
			list.queryTemplates(TextUtils.isEmpty(list.typeName), "", list.typeName);
		} else {
			list.queryTemplates(false, key, list.typeName);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	private final AllTemplateList list;

}
