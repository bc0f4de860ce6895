/*
 * When any non-"all" type checkbox is checked, unchecks the "all" box so both are never selected
 * together; unchecking does nothing.
 */
package com.ixsalia.report.ui;

import android.widget.CompoundButton;

/**
 * 其他复选框选择器
 * (当选择其他类别的时候，自动取消“全部”，避免冲突)
 */
final class FilterAllBoxListener implements CompoundButton.OnCheckedChangeListener
{
    final ReportFilter2 filter;

    FilterAllBoxListener(ReportFilter2 filter)
    {
        this.filter = filter;
    }

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
		if (checked)
            if (filter.allCheckBox.isChecked()) filter.allCheckBox.setChecked(false);
	}

}
