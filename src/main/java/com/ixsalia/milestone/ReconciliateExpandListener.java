package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toggles the reconciliation search panel: each click flips activity.enabled and hides or shows
 * the from-date, to-date and partner layouts together.
 */
final class ReconciliateExpandListener implements View.OnClickListener {
	final ReconciliateActivity activity;

	ReconciliateExpandListener(ReconciliateActivity activity) {
	  this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// When enabled is true, the three layouts are hidden and the label gets the minus text;
		// otherwise they are shown and the label gets the plus text.
		if (activity.enabled) {
			((LinearLayout) activity.findViewById(R.id.r_FromDateLayout))
					.setVisibility(View.GONE);
			((LinearLayout) activity.findViewById(R.id.r_toDateLayout))
					.setVisibility(View.GONE);
			((LinearLayout) activity.findViewById(R.id.r_bpartnerLayout))
					.setVisibility(View.GONE);
			 ((TextView)activity.findViewById(R.id.r_expandedTxt)).setText(activity.getString(R.string.i_expandedButtonMinus));

			// The flag is flipped after the views change, so it always holds the state that the
			// next click will reverse.
			activity.enabled = false;
		} else {
			((LinearLayout) activity.findViewById(R.id.r_FromDateLayout))
					.setVisibility(View.VISIBLE);
			((LinearLayout) activity.findViewById(R.id.r_toDateLayout))
					.setVisibility(View.VISIBLE);
			((LinearLayout) activity.findViewById(R.id.r_bpartnerLayout))
					.setVisibility(View.VISIBLE);
			 ((TextView)activity.findViewById(R.id.r_expandedTxt)).setText(activity.getString(R.string.i_expandedButtonPlus));

			activity.enabled = true;
		}
	}
}
