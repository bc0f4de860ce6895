/*
 * Delete button on the template edit screen. It shows a yes/no AlertDialog; yes leads to
 * TemplateDeleteConfirmListener and no to TemplateDeleteCancelListener. Both get this listener and
 * reach editScreen, and with it templateNo, through it.
 */
package com.ixsalia.production;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

/**
 * 组装单销售处理Activity
 * 删除按钮监听
 */
final class TemplateDeleteClickListener implements View.OnClickListener
{
	final Assemble_Template_edit editScreen;

	/**
	 * 构造器
	 */
	TemplateDeleteClickListener(Assemble_Template_edit editScreen)
	{
		this.editScreen = editScreen;
	}

	@Override
	public final void onClick(View view)
	{
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(editScreen);
		deleteDialog.setTitle(editScreen.getString(R.string.ol_deleteItem));
		deleteDialog.setMessage(editScreen.getString(R.string.ol_deleteItemDetails));
		deleteDialog.setPositiveButton(editScreen.getString(R.string.ol_yes), new TemplateDeleteConfirmListener(this));
		deleteDialog.setNegativeButton(editScreen.getString(R.string.ol_no), new TemplateDeleteCancelListener(this));

		// The template is only removed from the dialog's positive button.
		deleteDialog.create().show();
	}

}
