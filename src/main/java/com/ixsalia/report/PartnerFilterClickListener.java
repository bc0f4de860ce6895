/*
 * Click handler that opens a SortPopup over the partner activity's resultRows, anchored at the
 * clicked view.
 */
package com.ixsalia.report;

import android.view.View;

import com.ixsalia.ui.sortpopup.SortPopup;

final class PartnerFilterClickListener
	implements android.view.View.OnClickListener
{

	final StatisticsByPartnerActivity partnerActivity;

	PartnerFilterClickListener(StatisticsByPartnerActivity statisticsbypartneractivity)
	{
		super();
		partnerActivity = statisticsbypartneractivity;
	}

	/**
	 * A new popup is built on every click, so it gets resultRows as they are at that moment.
	 */
	@Override
	public final void onClick(View view)
	{
		(new SortPopup(partnerActivity, partnerActivity.resultRows)).show(view);
	}
}
