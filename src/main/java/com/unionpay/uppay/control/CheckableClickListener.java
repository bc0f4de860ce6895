/*
 * Toggles a CheckableRow's checked flag when its check box is clicked, then shows drawable 1021 if
 * checked or 1020 if not, the same choice CheckableRow.updateImage makes.
 */
package com.unionpay.uppay.control;

import android.view.View;

final class CheckableClickListener implements View.OnClickListener {
	
	final CheckableRow row;
	
	CheckableClickListener(CheckableRow crow) {
		row = crow;
	}

	@Override
	public final void onClick(View view) {
		if (row.checked) {
			row.checked = false;
		} else {
			row.checked = true;
		}
		
		if (row.checked) {
			row.checkBox.setBackgroundDrawable(row.theme.sdkHelper.getDrawable(1021));
		} else {
			row.checkBox.setBackgroundDrawable(row.theme.sdkHelper.getDrawable(1020));
		}
	}
}
