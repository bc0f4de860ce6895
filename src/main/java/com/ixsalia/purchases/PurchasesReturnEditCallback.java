/*
 * Passes the string picked in the purchase return edit screen's dialog, unchanged, to that
 * screen's updateTemplate.
 */
package com.ixsalia.purchases;

import com.ixsalia.ui.SelectionCallback;

final class PurchasesReturnEditCallback implements SelectionCallback {
	final private PurchasesReturn_Template_Edit caller;
	
	public PurchasesReturnEditCallback(PurchasesReturn_Template_Edit caller) {
		this.caller = caller;
	}
	
	@Override
	public final void onSelected(String filterRule) {
		caller.updateTemplate(filterRule);
	}
}
