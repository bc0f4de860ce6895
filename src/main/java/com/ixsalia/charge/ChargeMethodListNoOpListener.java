/*
 * Empty click handler; setting it on a view makes the view clickable but take no action.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.View.OnClickListener;

// 虚假单击监听器
final class ChargeMethodListNoOpListener implements OnClickListener
{
	final ChargeMethodList list;
	
	ChargeMethodListNoOpListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}
