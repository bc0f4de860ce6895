/*
 * Moves from panel K to panel M: it hides unusedBorderK and shows unusedBorderM, with K keeping
 * its space because it is set INVISIBLE.
 */
package com.ixsalia.milestone;

import android.view.View;

final class PanelKToMClickListener implements View.OnClickListener {
	final ixsalia activity;

	PanelKToMClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.unusedBorderK.setVisibility(View.INVISIBLE);
		this.activity.unusedBorderM.setVisibility(View.VISIBLE);
	}
}
