/*
 * Back button of the assemble change screen: it logs an analytics event, then refreshes the item
 * list or closes the screen.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 组装单销售管理返回按钮监听
 */
final class AssembleChangeReturnListener implements View.OnClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	AssembleChangeReturnListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	@Override
	public final void onClick(View view)
	{
		MobclickAgent.onEvent( changeScreen, "ixsalia_android_assemble_change_return");

		// With the item layout visible, back returns to the list. With only the header visible, it
		// closes the screen. If neither is shown, nothing happens.
		if (changeScreen.itemsLayout.isShown())
			changeScreen.refreshItemList();
		else if (changeScreen.headerLayout.isShown())
			changeScreen.finish();
	}
}
