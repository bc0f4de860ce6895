package com.ixsalia.production;

import android.view.View;

/**
 * Passes the create button's click to saveAsTemplate and keeps no state of its own.
 */
final class CreateTemplateClickListener2
implements View.OnClickListener {
	final Assemble_Template_Create create;

	CreateTemplateClickListener2(Assemble_Template_Create create) {
		this.create = create;
	}

	@Override
	public final void onClick(View view) {
		this.create.saveAsTemplate();
	}
}
