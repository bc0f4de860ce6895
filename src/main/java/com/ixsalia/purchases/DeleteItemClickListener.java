/*
 * Handles the delete button of Purchases_change by asking for confirmation before any data
 * changes. Yes runs ConfirmDeleteListener, which performs the deletion, and No runs
 * CancelDeleteListener. Both receive this listener so that they can reach the activity.
 */
package com.ixsalia.purchases;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

final class DeleteItemClickListener implements
		android.view.View.OnClickListener {
	final Purchases_change activity;

	DeleteItemClickListener(Purchases_change activity) {
		this.activity = activity;
	}

	/**
	 * 删除按钮 的监听事件，删除之前弹出确认提示框
	 * 
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity)// 删除之前给予提示：是否确认删除此单据？
				.setTitle(activity.getString(R.string.ol_deleteItem))
				.setMessage(
						activity.getString(R.string.purchases_change_deleteItemDetails))
				.setPositiveButton(activity.getString(R.string.ol_yes),
						new ConfirmDeleteListener(this))
				.setNegativeButton(activity.getString(R.string.ol_no),
						new CancelDeleteListener(this)).create().show();

	}

}
