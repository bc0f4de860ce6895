/*
 * Back button of the assemble create screen: it logs an analytics event, then returns from the
 * item layout to the list, or leaves the header screen.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 组装单销售处理Activity
 * 返回按钮 监听类
 */
final class AssembleCreateReturnListener implements View.OnClickListener
{
	final Assemble_create createScreen;

	/**
	 * 构造器
	 */
	AssembleCreateReturnListener(Assemble_create createScreen)
	{
		this.createScreen = createScreen;
	}

	@Override
	public final void onClick(View view)
	{
		MobclickAgent.onEvent( createScreen, "ixsalia_android_assemble_click_return");
		// 当前视图是在添加商品
		if (createScreen.itemLayout.isShown())
		{
			createScreen.refreshItemList();
		}
		// 当前视图是在编辑订单头
		else if (createScreen.headerLayout.isShown())
		{
			// An empty item list means nothing can be lost, so the screen closes at once.
			// Otherwise a dialog asks before leaving.
			if (createScreen.itemList.isEmpty())
				createScreen.finish(); // 退出销售单处理
			else
				createScreen.showExitDialog();
		}
	}
}
