/*
 * Opens HelpDisplay from the Charge screen. It passes as the "helptitle" extra the value stored
 * under "order_type" in the private "settings" preferences.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class HelpClickListener2 implements View.OnClickListener
{

	/**
	 * 外部类的引用
	 */
	final Charge activity;
	
	/**
	 * 类HelpClickListener2的构造函数
	 * @param charge	外部类的引用
	 */
	HelpClickListener2(Charge charge)
	{
		this.activity = charge;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// This default applies only when no order_type has been saved. A value saved by another
		// screen takes precedence over it.
		String orderDefault = activity.getString(R.string.order_type_sell_out);
		SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
	    String orderType = settings.getString("order_type", orderDefault);
	    Intent intent = new Intent();
		intent.setClass(activity, HelpDisplay.class);
		Bundle helpTitle = new Bundle();
		helpTitle.putString("helptitle", orderType);
		intent.putExtras(helpTitle);  // 传递帮助标题
		activity.startActivity(intent);
	}

}
