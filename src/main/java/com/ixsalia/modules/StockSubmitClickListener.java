/*
 * Handles the submit button of the stock multiselection screen.
 */
package com.ixsalia.modules;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class StockSubmitClickListener implements View.OnClickListener {
	final StockMultiselectionActivity activity;

	StockSubmitClickListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// With no picks a toast asks for goods first and nothing is submitted.
		if (this.activity.selectedItems.length() == 0) {
			Toast.makeText(this.activity, R.string.choose_goods_firstly, Toast.LENGTH_SHORT).show();
		} else {
			// beforeSubmit runs before promptTimes is read, so a change made there decides whether
			// to ask.
			this.activity.beforeSubmit();
			// Zero or a negative count submits at once; otherwise a dialog shows the count and
			// submits only on its positive button.
			if (this.activity.promptTimes <= 0) {
				this.activity.submitSelection();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setTitle(R.string.sales_new_quick_input_dialog);
				builder.setMessage(String.format(this.activity.getResources().getString(R.string.prompt_time), Integer.valueOf(this.activity.promptTimes)));
				builder.setPositiveButton(R.string.import_help_confirm, new StockSubmitPositiveListener(this));
				builder.setNegativeButton(R.string.lqj_cancel, new StockSubmitNegativeListener(this));
				builder.create().show();
			}
		}
	}
}
