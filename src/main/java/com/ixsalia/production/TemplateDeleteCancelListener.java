/*
 * Negative button of the template-delete dialog; it does nothing, and the dialog closes itself, so
 * the template stays.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

/**
 * 组装单销售处理Activity
 * 删除按钮取消监听
 */
final class TemplateDeleteCancelListener implements DialogInterface.OnClickListener
{
	final TemplateDeleteClickListener DeleteListener;

	/**
	 * 构造器
	 */
	TemplateDeleteCancelListener(TemplateDeleteClickListener listener)
	{
		this.DeleteListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
	}
}
