/*
 * When the "all" checkbox is checked, unchecks every type box in the currently shown group;
 * unchecking "all" leaves the group unchanged.
 */
package com.ixsalia.report.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 全部复选框选择器
 */
final class FilterCheckAllListener implements CompoundButton.OnCheckedChangeListener
{
    final ReportFilter2 filter;

	FilterCheckAllListener(ReportFilter2 filter)
    {
        this.filter = filter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
		if (checked)
        {
			// typeIndex picks which row of typeBoxes is on screen.
			CheckBox[] boxes = filter.typeBoxes[filter.typeIndex];
			for (int i = 0; i < boxes.length; i++)
            {
				boxes[i].setChecked(false);
			}
		}
	}

}
