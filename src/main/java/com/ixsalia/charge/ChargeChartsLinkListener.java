/*
 * Opens the text of charts.websiteView as a URI with ACTION_VIEW and ignores the clicked view.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

// 链接按钮单击监听器
final class ChargeChartsLinkListener implements OnClickListener
{
	final ChargeCharts charts;
	
	ChargeChartsLinkListener(ChargeCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public final void onClick(View v)
	{
		// If no activity handles the URI, ActivityNotFoundException is thrown and not caught here.
		Uri uri = Uri.parse(charts.websiteView.getText().toString());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		charts.startActivity(intent);
	}
}
