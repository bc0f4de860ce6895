/*
 * Clears only the inputs the current filter uses, where an ID above -1 or a non-null order number
 * marks a used field. It then checks the "all" box when a type group is shown.
 */
package com.ixsalia.report.ui;

import android.view.View;

/**
 * 清空筛选器选择的内容
 */
final class FilterClearListener implements View.OnClickListener
{
    final ReportFilter2 filter;

	FilterClearListener(ReportFilter2 filter)
    {
        this.filter = filter;
	}

	@Override
	public final void onClick(View view)
    {
		if (filter.filter.productID > -1)
        {
			filter.productNameText.setText(null);
			// Resets the tag to 1L, which the confirm step reads back as the selected ID.
			filter.productNameText.setTag(1L);
		}
		if (filter.filter.bPartnerID > -1)
        {
			filter.bpartnerNameText.setText(null);
			filter.bpartnerNameText.setTag(1L);
		}
        if (filter.filter.userID > -1)
        {
            filter.userNameText.setText(null);
            filter.userNameText.setTag(1L);
        }
		if (filter.filter.orderNumber != null) filter.orderNoText.setText(null);
        if (filter.filter.costID > -1)
        {
            filter.costText.setText(null);
            filter.costText.setTag(1L);
        }
		if (filter.typeIndex >= 0) filter.allCheckBox.setChecked(true);
	}

}
