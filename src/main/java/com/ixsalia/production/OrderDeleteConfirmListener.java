/*
 * Runs when deletion of a whole order is confirmed. It cancels the order numbered in orderNoText
 * through ProductDocDao.cancelByOrderNo and releases the DAO. It then shows a deleted or
 * not-deleted toast based on the returned flag, and closes the screen in both cases.
 */
package com.ixsalia.production;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 组装单销售处理Activity
 * 管理页面的删除按钮监听
 * 确认删除监听
 */
final class OrderDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final OrderDeleteClickListener orderDeleteListener;

	/**
	 * 构造器
	 */
	OrderDeleteConfirmListener(OrderDeleteClickListener orderDeleteListener)
	{
		this.orderDeleteListener = orderDeleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
		String orderNumber = orderDeleteListener.changeScreen.orderNoText.getText().toString().trim();
		com.ixsalia.stock2.ProductDocDao productDocDao = new com.ixsalia.stock2.ProductDocDao(
				orderDeleteListener.changeScreen);
		// The result is kept so the DAO can be released before the message is chosen.
		boolean cancelled = productDocDao.cancelByOrderNo(orderNumber);
		productDocDao.release();
		// For order "A001" the text is sales_change_order, a space, A001, a space, then
		// headerDeleted.
		if (cancelled)
		{
			Toast.makeText(orderDeleteListener.changeScreen.getApplicationContext(),
					new StringBuilder(String.valueOf(orderDeleteListener.changeScreen.getString(R.string.sales_change_order))).append(" ")
							.append(orderNumber).append(" ")
							.append(orderDeleteListener.changeScreen.getString(R.string.headerDeleted)).toString(),
					1000).show();
		}
		else
		{
			// Same layout with headerDeleteCancelled, shown for Toast.LENGTH_LONG.
			Toast.makeText(orderDeleteListener.changeScreen.getApplicationContext(),
					new StringBuilder(String.valueOf(orderDeleteListener.changeScreen.getString(R.string.sales_change_order))).append(" ")
							.append(orderNumber).append(" ")
							.append(orderDeleteListener.changeScreen.getString(R.string.headerDeleteCancelled)).toString(),
					Toast.LENGTH_LONG).show();
		}
		// The screen closes whether or not the cancel succeeded.
		orderDeleteListener.changeScreen.finish();
	}
}
