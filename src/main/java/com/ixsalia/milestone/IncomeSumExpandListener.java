/*
 * Toggles the income summary's search rows (from date, to date, product) and the expand label.
 * autoRefresh records whether the rows are currently shown and is flipped on each click.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class IncomeSumExpandListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumExpandListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        // True means the rows are visible. They are hidden through the activity's cached layout
        // fields, and the label switches to the minus text.
        if (this.activity.autoRefresh) {
            activity.fromDateLayout.setVisibility(View.GONE);
            activity.toDateLayout.setVisibility(View.GONE);
            activity.productLayout.setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.i_expandedTxt))
                    .setText(this.activity
                            .getString(R.string.i_expandedButtonMinus));
            this.activity.autoRefresh = false;
        } else {
            ((LinearLayout) activity.findViewById(R.id.i_FromDateLayout))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(R.id.i_ToDateLayout))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(R.id.i_productLayout))
                    .setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.i_expandedTxt))
                    .setText(this.activity
                            .getString(R.string.i_expandedButtonPlus));
            this.activity.autoRefresh = true;
        }
	}

}
