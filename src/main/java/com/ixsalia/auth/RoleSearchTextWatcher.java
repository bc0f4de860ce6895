/*
 * Live search for the role list: after each edit it reads and trims the search box text and passes
 * it to filterRoles, while the other two callbacks do nothing.
 */
package com.ixsalia.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.ixsalia.milestone.R;

final class RoleSearchTextWatcher implements TextWatcher {

	final authRoleList list;

	RoleSearchTextWatcher(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The text is trimmed, so "  a " filters by "a".
		final String searchValue = ((AutoCompleteTextView) list
				.findViewById(R.id.auth_SearchValue)).getText().toString()
				.trim();
		list.filterRoles(searchValue);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
