/*
 * Asks the user to confirm deleting an item by showing a yes/no alert on the template screen. Each
 * button's listener is given this listener, which carries the template it was built with.
 */
package com.ixsalia.sales;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

final class DeleteItemClickListener implements View.OnClickListener {

	final FatherTemplate template;

	DeleteItemClickListener(final FatherTemplate template) {
		this.template = template;
	}

	@Override
	public final void onClick(final View v) {
		new AlertDialog.Builder(template)
				.setTitle(template.getString(R.string.ol_deleteItem))
				.setMessage(template.getString(R.string.ol_deleteItemDetails))
				// 删除提示
				.setPositiveButton(template.getString(R.string.ol_yes),
						new SalesOrderDialogOkListener(this))
				.setNegativeButton(template.getString(R.string.ol_no),
						new DialogCloseClickListener(this)).create().show();
	}
}
