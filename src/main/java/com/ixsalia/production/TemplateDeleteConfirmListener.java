/*
 * On confirmation, deletes the edit screen's template through DatabaseHelper.deleteTemplate,
 * closes the helper, and finishes the screen.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

import com.ixsalia.milestone.DatabaseHelper;

/**
 * 组装单销售处理Activity
 * 删除按钮确认监听
 */
final class TemplateDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final TemplateDeleteClickListener DeleteListener;

	/**
	 * 构造器
	 */
	TemplateDeleteConfirmListener(TemplateDeleteClickListener listener)
	{
		this.DeleteListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
		DatabaseHelper myHelper = new DatabaseHelper(DeleteListener.editScreen);
		// templateNo is the edit screen's current value, the one it loaded or saved.
		myHelper.deleteTemplate(DeleteListener.editScreen.templateNo);
		myHelper.close();	// 关闭数据库

		// The screen closes after the helper is closed, so nothing can still refer to the deleted
		// template.
		DeleteListener.editScreen.finish();
	}
}
