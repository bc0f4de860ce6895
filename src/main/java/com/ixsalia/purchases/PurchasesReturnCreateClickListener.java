/*
 * Forwards a click on the purchase return create screen to its name dialog, with that screen's
 * picker callback receiving the name.
 */
package com.ixsalia.purchases;

import android.view.View;

final class PurchasesReturnCreateClickListener implements View.OnClickListener{
	final private PurchasesReturn_Template_Create caller;
	
	public PurchasesReturnCreateClickListener(PurchasesReturn_Template_Create caller) {
		this.caller = caller;
	}
	
	public void onClick(View view) {
		caller.showTemplateNameDialog(caller.pickerCallback);	
	}
}
