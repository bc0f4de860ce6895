/*
 * Copies the website text of ChargeCharts to the clipboard and shows the same success toast that
 * the device copy uses.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

// 复制按钮单击监听器
final class ChargeChartsCopyListener implements OnClickListener
{
	final ChargeCharts charts;
	
	ChargeChartsCopyListener(ChargeCharts charts)
	{
		this.charts = charts;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Reads the single websiteView field on the activity, so which view was clicked does not
		// matter.
		String text = charts.websiteView.getText().toString();
		
		ClipboardManager Clipboard = (ClipboardManager) charts.getSystemService(Context.CLIPBOARD_SERVICE);
		Clipboard.setText(text);
		CommonUtil2.showToast(charts, R.string.ui_201408_charge_buy_device_copy_suc);
	}
}
