/*
 * Delete button for an item on the assemble change screen. It shows a yes/no AlertDialog, and
 * nothing is deleted until yes is chosen. Both handlers receive this listener and reach the screen
 * through its changeScreen field.
 */
package com.ixsalia.production;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

final class ItemDeleteClickListener implements View.OnClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	ItemDeleteClickListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	@Override
	public final void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(changeScreen);
		builder.setTitle(changeScreen.getString(R.string.ol_deleteItem));
		builder.setMessage(changeScreen.getString(R.string.ol_deleteItemDetails));
		// Yes goes to ItemDeleteConfirmListener, which cancels the document and closes the screen.
		builder.setPositiveButton(changeScreen.getString(R.string.ol_yes), new ItemDeleteConfirmListener(this));
		builder.setNegativeButton(changeScreen.getString(R.string.ol_no), new ItemDeleteCancelListener(this));

		builder.create().show();
	}
}
