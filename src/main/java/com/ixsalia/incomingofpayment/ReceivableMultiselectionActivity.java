/*
 * Multi-select screen whose initStore installs the IncomingPaymentOrderSelector singleton as
 * selector. All behavior comes from OrderMultiselectionControl.
 */
package com.ixsalia.incomingofpayment;

import com.ixsalia.incomingofpayment.data.IncomingPaymentOrderSelector;

public class ReceivableMultiselectionActivity extends OrderMultiselectionControl {
	
	@Override
	protected final void initStore() { 
		selector = IncomingPaymentOrderSelector.getInstance(this); 
	}

}
