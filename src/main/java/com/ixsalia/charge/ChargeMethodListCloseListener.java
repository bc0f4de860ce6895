/*
 * Close button that finishes the ChargeMethodList activity.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭按钮单击监听器
final class ChargeMethodListCloseListener implements OnClickListener
{
	final ChargeMethodList list;
	
	ChargeMethodListCloseListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
		list.finish();
	}
}
