/*
 * Passes the string picked in the purchase return create screen's dialog, unchanged, to that
 * screen's saveTemplate.
 */
package com.ixsalia.purchases;

import com.ixsalia.ui.SelectionCallback;

final class PurchasesReturnCreateCallback implements SelectionCallback {
	final private PurchasesReturn_Template_Create caller;
	
	public PurchasesReturnCreateCallback(PurchasesReturn_Template_Create caller) {
		this.caller = caller;
	}
	
	@Override
	public final void onSelected(String productName2){
		caller.saveTemplate(productName2);
	}

}
