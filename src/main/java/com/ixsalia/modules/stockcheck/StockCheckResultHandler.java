/*
 * Receives the save outcome that the worker thread posts and updates the stock-check screen. Both
 * outcomes close the wait dialog and show a toast; only success resets the screen.
 */
package com.ixsalia.modules.stockcheck;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import org.json.JSONObject;

final class StockCheckResultHandler extends Handler {

	final StockCheckProductSelection selection;

	StockCheckResultHandler(StockCheckProductSelection selection) {
		this.selection = selection;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The worker always sends a Boolean in obj; any other payload would fail this cast.
		boolean result = (Boolean) msg.obj;
		if (result) {

			this.selection.checkDialog.hide();
			this.selection.checkDialog = null;
			
			Toast.makeText(
					this.selection.getApplicationContext(),
						this.selection.getString(R.string.smd_checkSuccessMsg),
					2000).show();

			// After a successful save, the selections are dropped and the list is queried again
			// with an empty exclusion set. Select-all is then cleared and the total set to zero,
			// so the summary shows nothing selected.
			this.selection.selectedItems = new JSONObject();
			this.selection.applyFilter(this.selection.searchText);
			this.selection.selectAllCheckable.setChecked(false);
			this.selection.resetTotalAmount();
			this.selection.updateSummary();
		} else {

			this.selection.checkDialog.hide();
			this.selection.checkDialog = null;
			Toast.makeText(
					this.selection.getApplicationContext(),
					this.selection.getString(R.string.smd_checkfailedMsg),
					2000).show();

		}
	}

}
