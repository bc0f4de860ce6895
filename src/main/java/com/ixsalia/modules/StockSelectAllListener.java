/*
 * Handles taps on the select-all box of the stock multiselection screen.
 */
package com.ixsalia.modules;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.dialog.DialogFactory;

final class StockSelectAllListener implements View.OnClickListener {
	final StockMultiselectionActivity activity;

	StockSelectAllListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// When the box reads checked, a confirm dialog reports how many rows are shown, with
		// separate wording when a search is active; its buttons are handled by ClearStockListener
		// and EmptyDialogListener.
		if (((Checkable) view).isChecked()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(R.string.sales_new_quick_input_dialog);
			String message;
			if (this.activity.searchText == null || "".equals(this.activity.searchText)) {
				message = this.activity.getResources().getString(R.string.stock_check_areyouensure);
			} else {
				message = this.activity.getResources().getString(R.string.stock_check_areyouensure_search);
			}
			message = String.format(message, Integer.valueOf(this.activity.cursor.getCount()));
			builder.setMessage(message);
			builder.setPositiveButton(R.string.stock_check_ensure, new ClearStockListener(this));
			builder.setNegativeButton(R.string.stock_check_cancel, new EmptyDialogListener(this));
			builder.create().show();
		} else {
			// Otherwise a quantity dialog opens with a prompt holding the row count; pendingMode
			// is set first so a message the dialog posts through uiHandler reaches onDataLoaded.
			String prompt = String.format(this.activity.getResources().getString(R.string.stock_check_prompt_textview), Integer.valueOf(this.activity.cursor.getCount()));
			this.activity.pendingMode = true;
			DialogFactory dialogFactory = new DialogFactory(this.activity);
			this.activity.progressDialog = dialogFactory.showQtyDialog(0, this.activity.uiHandler, new String[]{prompt, this.activity.promptText, "", ""});
		}
	}
}
