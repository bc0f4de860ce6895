/*
 * Positive button of the delete-confirmation dialog: marks the type's t_string rows inactive, then
 * shows a toast and closes the screen.
 */
package com.ixsalia.producttype;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final OtherTypeClickListener activity;

	DeleteConfirmListener(OtherTypeClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Rows match by the trimmed text of the name field and the shop id, not by _id. nIsUpdated
		// resets to 0, and nUpdateFlag gets 2 added, or becomes 2 if it was null.
		this.activity.activity.dbHelper.database.execSQL("update t_string set sIsActive=?" +
				",nIsUpdated=0" +
				",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end" +
				" where  sfieldname=? and nshopid=? " , 
				new String[] {"N",this.activity.activity.nameEdit.getText().toString().trim(), this.activity.activity.dbHelper.shopId+""});
		Toast.makeText(this.activity.activity.getApplicationContext(), this.activity.activity.getString(R.string.type_del_ok), Toast.LENGTH_LONG).show();
		this.activity.activity.finish();
	}

}
