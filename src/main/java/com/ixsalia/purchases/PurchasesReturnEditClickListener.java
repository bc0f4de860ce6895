/*
 * Forwards a click on the purchase return edit screen to its name dialog, with that screen's
 * picker callback receiving the name.
 */
package com.ixsalia.purchases;

import android.view.View;

final class PurchasesReturnEditClickListener implements View.OnClickListener{
	final private PurchasesReturn_Template_Edit caller;
	
	public PurchasesReturnEditClickListener(PurchasesReturn_Template_Edit caller) {
		this.caller = caller;
	}
	
	public void onClick(View view) {
		caller.showTemplateNameDialog(caller.pickerCallback);	
	}
}
