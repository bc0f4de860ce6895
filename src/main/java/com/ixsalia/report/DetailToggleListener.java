/*
 * Click handler that toggles the filter panel of a DetailActivity: each click flips the activity's
 * initialized flag, which here means the panel is showing, then sets the panel visibility and the
 * expand or collapse icon to match.
 */
package com.ixsalia.report;

import android.view.View;

import com.ixsalia.milestone.R;

final class DetailToggleListener
	implements android.view.View.OnClickListener
{

	final DetailActivity detailActivity;

	DetailToggleListener(DetailActivity detailactivity)
	{
		super();
		detailActivity = detailactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if (detailActivity.initialized)
		{
			detailActivity.filterLayout.setVisibility(View.GONE);
			detailActivity.expandedImage.setImageResource(R.drawable.sc_group_expand);
			detailActivity.initialized = false;
		} else
		{
			detailActivity.filterLayout.setVisibility(View.VISIBLE);
			detailActivity.expandedImage.setImageResource(R.drawable.sc_group_unexpand);
			detailActivity.initialized = true;
		}
	}
}
