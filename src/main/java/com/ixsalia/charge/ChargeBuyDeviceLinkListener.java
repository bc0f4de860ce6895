/*
 * Opens the website text of the clicked row as a URI with ACTION_VIEW.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

// 链接按钮单击监听器
final class ChargeBuyDeviceLinkListener implements OnClickListener
{
	final ChargeBuyDevice device;
	
	ChargeBuyDeviceLinkListener(ChargeBuyDevice device)
	{
		this.device = device;
	}

	@Override
	public final void onClick(View v)
	{
		ChargeBuyDevice.ViewHolder holder = (ChargeBuyDevice.ViewHolder) v.getTag();
		// The tag must be a ViewHolder. If no activity handles the URI, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Uri uri = Uri.parse(holder.websiteView.getText().toString());
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		device.startActivity(intent);
	}
}
