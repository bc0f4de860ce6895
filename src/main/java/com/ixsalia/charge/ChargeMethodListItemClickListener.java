/*
 * Dispatches a tap in the method list by comparing the channelItems text at the tapped position
 * with string resources. The card, alix, query and question items open their activities. The
 * synchronize item shows a cancelable progress dialog and starts ChargeMethodListSyncTask on a new
 * thread.
 */
package com.ixsalia.charge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.appDemo4.AlixDemo;
import com.ixsalia.milestone.ChargeDirect;
import com.ixsalia.milestone.ChargeDisplay;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.about_ixsalia;

// 列表单击监听器
final class ChargeMethodListItemClickListener implements AdapterView.OnItemClickListener
{
	final ChargeMethodList list;

	ChargeMethodListItemClickListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The position indexes channelItems directly, so the array must follow the adapter's row
		// order. An item that matches no resource does nothing.
		String item = ChargeMethodList.channelItems[position];
		Intent intent = new Intent();
		
		if(item.equals(list.getString(R.string.chj_card)))
		{
			intent.setClass(list, ChargeDirect.class);
			list.startActivity(intent);
		}
		else if(item.equals(list.getString(R.string.chj_alipay)))
		{
			intent.setClass(list, AlixDemo.class);
			list.startActivity(intent);
		}
		else if(item.equals(list.getString(R.string.chj_query)))
		{
			intent.setClass(list, ChargeDisplay.class);
			list.startActivity(intent);
		}
		else if(item.equals(list.getString(R.string.chj_synchronize)))
		{
			// Stored on the list before the thread starts, so the dialog already exists while the
			// task works.
			list.progressDialog = ProgressDialog.show(list, list.getString(R.string.pb_title), list.getString(R.string.pb_message));
			list.progressDialog.setCancelable(true);
			
			// The network client is built off the UI thread.
			new Thread(new ChargeMethodListSyncTask(this)).start();
		}
		else if(item.equals(list.getString(R.string.ch_chargeQuestion)))
		{
			intent.setClass(list, about_ixsalia.class);
			list.startActivity(intent);
		}
	}
}
