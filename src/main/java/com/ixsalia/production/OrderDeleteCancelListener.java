/*
 * Negative button of the order-delete dialog; it does nothing, and AlertDialog closes itself, so
 * the order is kept.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

/**
 * 组装单销售处理Activity
 * 管理页面的删除按钮监听
 * 取消删除监听
 */
final class OrderDeleteCancelListener implements DialogInterface.OnClickListener
{
	final OrderDeleteClickListener orderDeleteListener;

	/**
	 * 构造器
	 */
	OrderDeleteCancelListener(OrderDeleteClickListener orderDeleteListener)
	{
		this.orderDeleteListener = orderDeleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
		// 如果删除被取消，此处不执行任何操作
	}
}
