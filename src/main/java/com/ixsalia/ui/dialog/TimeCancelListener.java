/*
 * On cancel, runs the dialog's optional cancel callback first and then dismisses the dialog; the
 * stored time is left unchanged.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class TimeCancelListener implements View.OnClickListener {
	
	
	 TimeCancelListener(TimePickerDialog2 dialog) {
		this.dialog = dialog;
	}
	
	 final TimePickerDialog2 dialog;
	 
	 
	 @Override
	 public final void onClick(View v){
		 if (dialog.cancelListener!=null) {
			 dialog.cancelListener.onClick(v);
		 }
		 dialog.dismiss();
	 }
}
