/*
 * Negative button of the item-delete dialog; it does nothing, and AlertDialog dismisses itself
 * after any button click, so the item is kept.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

/**
 * 组装单销售管理
 * 明细删除按钮
 * 取消删除监听类
 */
final class ItemDeleteCancelListener implements DialogInterface.OnClickListener
{
	final ItemDeleteClickListener itemDeleteListener;

	/**
	 * 构造器
	 */
	ItemDeleteCancelListener(ItemDeleteClickListener itemDeleteListener)
	{
		this.itemDeleteListener = itemDeleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
		// 如果删除被取消，此处不执行任何操作
	}
}
