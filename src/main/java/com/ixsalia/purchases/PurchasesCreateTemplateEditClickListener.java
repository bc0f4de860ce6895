/*
 * Forwards a click on the template edit screen to that screen's name dialog, passing the screen's
 * own picker callback so that the chosen name goes back to it.
 */
package com.ixsalia.purchases;

import android.view.View;

final class PurchasesCreateTemplateEditClickListener implements View.OnClickListener{
	
	final private Purchases_Create_Template_Edit caller;
	
	public PurchasesCreateTemplateEditClickListener(Purchases_Create_Template_Edit caller) {
		this.caller = caller;
	}
	
	public void onClick(View view) {
		caller.showTemplateNameDialog(caller.pickerCallback);	
	}
}
