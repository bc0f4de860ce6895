/*
 * Moves from panel L to panel J: it hides unusedBorderL and shows unusedBorderJ, with L keeping
 * its space because it is set INVISIBLE.
 */
package com.ixsalia.milestone;

import android.view.View;

final class PanelLToJClickListener implements View.OnClickListener {
	final ixsalia activity;

	PanelLToJClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.unusedBorderL.setVisibility(View.INVISIBLE);
		this.activity.unusedBorderJ.setVisibility(View.VISIBLE);
	}
}
