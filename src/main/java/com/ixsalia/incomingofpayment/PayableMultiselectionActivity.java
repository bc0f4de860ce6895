/*
 * Multi-select screen whose initStore installs the SalesPaymentOrderSelector singleton as
 * selector. All behavior comes from OrderMultiselectionControl.
 */
package com.ixsalia.incomingofpayment;

import com.ixsalia.incomingofpayment.data.SalesPaymentOrderSelector;

public class PayableMultiselectionActivity extends OrderMultiselectionControl {
	
	@Override
	protected final void initStore() { 
		selector = SalesPaymentOrderSelector.getInstance(this); 
	}

}
