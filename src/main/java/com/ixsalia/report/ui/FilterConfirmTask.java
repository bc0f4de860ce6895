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
		// An id above -1 marks a field in use; its tag holds the selected id as a Long.
		if (filter.reportFilter.productId > -1)
        {
			filter.reportFilter.productName = filter.productNameText.getText().toString().trim();
			filter.reportFilter.productId = (Long) filter.productNameText.getTag();
		}
		if (filter.reportFilter.bpartnerId > -1)
        {
			filter.reportFilter.bpartnerName = filter.bpartnerNameText.getText().toString().trim();
			filter.reportFilter.bpartnerId = (Long) filter.bpartnerNameText.getTag();
		}
		// A non-null orderNo marks the order number field as in use.
		if (filter.reportFilter.orderNo != null) filter.reportFilter.orderNo = filter.orderNoText.getText().toString().trim();
        if (filter.reportFilter.userId > -1)
        {
            filter.reportFilter.userName = filter.userNameText.getText().toString().trim();
            filter.reportFilter.userId = (Long) filter.userNameText.getTag();
        }
        if (filter.reportFilter.costId > -1)
        {
            filter.reportFilter.costName = filter.costText.getText().toString().trim();
            filter.reportFilter.costId = (Long) filter.costText.getTag();
        }
		if (filter.typeIndex != -1)
        {
			// Unchecking every box is stored like "all": types becomes null either way.
			if (!filter.allCheckBox.isChecked())
            {
				CheckBox[] boxes = filter.typeBoxes[filter.typeIndex];
				ArrayList<Integer> typeIds = new ArrayList<Integer>();
				for (int i = 0; i < boxes.length; i++)
                {
					CheckBox box = boxes[i];
					// Tags are read through their string form, so any tag printing as an integer
					// works.
					if (box.isChecked()) typeIds.add(Integer.parseInt("" + box.getTag()));
				}
				int typeSize = typeIds.size();
				if (typeSize == 0) filter.reportFilter.types = null;
                else
                {
					int[] ids = new int[typeSize];
					for (int i = 0; i < typeSize; i++)
                        ids[i] = typeIds.get(i);
					filter.reportFilter.types = ids;
				}
			} else
				filter.reportFilter.types = null;
		}
		// The edited filter is returned to the caller under the extra "filter".
		filter.setResult(Activity.RESULT_OK, filter.getIntent().putExtra("filter", filter.reportFilter));
		return false;
	}

}
