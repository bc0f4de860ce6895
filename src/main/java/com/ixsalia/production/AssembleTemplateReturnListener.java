/*
 * Back button of the assemble template screen. From the item layout it refreshes the items. From
 * the header it finishes if there are no items, otherwise it shows an exit confirmation.
 */
package com.ixsalia.production;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 组装单销售处理Activity
 * 返回按钮监听
 */
final class AssembleTemplateReturnListener implements View.OnClickListener
{
	final Assemble_Template template;

	/**
	 * 构造器
	 */
	AssembleTemplateReturnListener(Assemble_Template template)
	{
		this.template = template;
	}

	@Override
	public final void onClick(View view)
	{
		MobclickAgent.onEvent( template, "ixsalia_android_assemble_click_return");

		// 当前视图是在添加商品
		if (template.itemLayout.isShown())
		{
			template.refreshItems();
		}
		// 当前视图是在编辑订单头
		else if (template.headerLayout.isShown())
		{
			// Items already entered would be lost by finishing, so a non-empty list goes through
			// showExitConfirmDialog instead.
			if (template.items.isEmpty())
				template.finish(); // 退出销售单处理
			else
				template.showExitConfirmDialog();
		}
	}
}
