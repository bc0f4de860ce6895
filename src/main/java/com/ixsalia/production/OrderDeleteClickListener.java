/*
 * Delete button for a whole order on the assemble change screen. It shows a yes/no AlertDialog
 * with the sales_change_deleteItemDetails message. Yes leads to OrderDeleteConfirmListener, no to
 * OrderDeleteCancelListener, and both reach the screen through this listener.
 */
package com.ixsalia.production;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

/**
 * 组装单销售管理Activity 
 * 删除按钮监听
 */
final class OrderDeleteClickListener implements View.OnClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	OrderDeleteClickListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	@Override
	public final void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(changeScreen);
		builder.setTitle(changeScreen.getString(R.string.ol_deleteItem));
		builder.setMessage(changeScreen.getString(R.string.sales_change_deleteItemDetails));
		builder.setPositiveButton(changeScreen.getString(R.string.ol_yes), new OrderDeleteConfirmListener(this));
		builder.setNegativeButton(changeScreen.getString(R.string.ol_no), new OrderDeleteCancelListener(this));

		// Deletion only happens from the dialog's positive button.
		builder.create().show();
	}
}
