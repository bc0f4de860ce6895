/*
 * Moves from panel J to panel K: it hides unusedBorderJ and shows unusedBorderK.
 */
package com.ixsalia.milestone;

import android.view.View;

final class PanelJToKClickListener implements View.OnClickListener {
	final ixsalia activity;

	PanelJToKClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// INVISIBLE keeps J's space in the layout, so K appears without moving the views around
		// it.
		this.activity.unusedBorderJ.setVisibility(View.INVISIBLE);
		this.activity.unusedBorderK.setVisibility(View.VISIBLE);
	}
}
