/*
 * Shows the newly selected circle item's name in the label under the menu, which
 * FloatClickListener first fills with the initial selection.
 */
package com.ixsalia.floathelper;

import android.widget.TextView;

final class ItemSelectedListener implements CircleLayout.OnItemSelectedListener {
	private final TextView    selectedTextView;
	final FloatClickListener floatClickListener;

	ItemSelectedListener(final FloatClickListener floatClickListener, final TextView selectedTextView) {
		this.floatClickListener = floatClickListener;
		this.selectedTextView = selectedTextView;
	}

	@Override
	public final void onItemSelected(final String name) {
		selectedTextView.setText(name);
	}
}
