/*
 * Copies the filter screen's inputs back into the filter object and returns it to the caller as
 * the "filter" extra with RESULT_OK. As with clearing, only fields already in use are copied.
 */
package com.ixsalia.report.ui;

import android.app.Activity;
import android.widget.CheckBox;

import com.ixsalia.util.UiListeners;

import java.util.ArrayList;

/**
 * 确认筛选器
 */
final class FilterConfirmTask extends UiListeners.FinishClickListener
{
    final ReportFilter2 filter;

	FilterConfirmTask(ReportFilter2 filter, Activity context)
    {
		super(context);
        this.filter = filter;
	}

	@Override
	public final boolean shouldFinish()
    {
		if (filter.filter.productID > -1)
        {
			filter.filter.productName = filter.productNameText.getText().toString().trim();
			// The tag must hold a Long, such as the 1L set when clearing, or this cast throws.
			filter.filter.productID = (Long) filter.productNameText.getTag();
		}
		if (filter.filter.bPartnerID > -1)
        {
			filter.filter.bPartnerName = filter.bpartnerNameText.getText().toString().trim();
			filter.filter.bPartnerID = (Long) filter.bpartnerNameText.getTag();
		}
		if (filter.filter.orderNumber != null) filter.filter.orderNumber = filter.orderNoText.getText().toString().trim();
        if (filter.filter.userID > -1)
        {
            filter.filter.userName = filter.userNameText.getText().toString().trim();
            filter.filter.userID = (Long) filter.userNameText.getTag();
        }
        if (filter.filter.costID > -1)
        {
            filter.filter.costName = filter.costText.getText().toString().trim();
            filter.filter.costID = (Long) filter.costText.getTag();
        }
		if (filter.typeIndex != -1)
        {
			if (!filter.allCheckBox.isChecked())
            {
				CheckBox[] boxes = filter.typeBoxes[filter.typeIndex];
				ArrayList<Integer> typeIds = new ArrayList<Integer>();
				for (int i = 0; i < boxes.length; i++)
                {
					CheckBox box = boxes[i];
					// Each tag is turned into text and parsed, so a tag of 4 or "4" adds 4.
					if (box.isChecked()) typeIds.add(Integer.parseInt("" + box.getTag()));
				}
				int typeSize = typeIds.size();
				// An empty selection stores null, the same as when the "all" box is checked.
				if (typeSize == 0) filter.filter.transactionTypes = null;
                else
                {
					int[] ids = new int[typeSize];
					for (int i = 0; i < typeSize; i++)
                        ids[i] = typeIds.get(i);
					filter.filter.transactionTypes = ids;
				}
			} else
				filter.filter.transactionTypes = null;
		}
		// The filter is attached to the screen's own intent, so the caller receives it in its
		// result.
		filter.setResult(Activity.RESULT_OK, filter.getIntent().putExtra("filter", filter.filter));
		return false;
	}

}
