/*
 * Copies the website text of the clicked row to the clipboard and confirms with a toast. The row
 * is found through the ViewHolder stored as the view's tag.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

// 复制按钮单击监听器
final class ChargeBuyDeviceCopyListener implements OnClickListener
{
	final ChargeBuyDevice device;
	
	ChargeBuyDeviceCopyListener(ChargeBuyDevice device)
	{
		this.device = device;
	}

	@Override
	public final void onClick(View v)
	{
		// The clicked view's tag must be a ChargeBuyDevice.ViewHolder, or the cast throws
		// ClassCastException.
		ChargeBuyDevice.ViewHolder holder = (ChargeBuyDevice.ViewHolder) v.getTag();
		String text = holder.websiteView.getText().toString();
		
		// Uses android.text.ClipboardManager, which stores the text as plain text.
		ClipboardManager Clipboard = (ClipboardManager) device.getSystemService(Context.CLIPBOARD_SERVICE);
		Clipboard.setText(text);
		CommonUtil2.showToast(device, R.string.ui_201408_charge_buy_device_copy_suc);
	}
}
