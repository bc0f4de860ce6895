/*
 * Adapts the shared filter screen for purchases by relabeling the client field for suppliers.
 */
package com.ixsalia.report;

import android.os.Bundle;
import android.widget.TextView;

import com.ixsalia.milestone.R;

public class FilterPurchaseActivity extends FilterActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.i_clientEdit)).setText(R.string.bp_SupplierSearchLabel);
		// Replaces the partner selector's click handler with the purchase-specific one built with
		// this activity.
		CardTypeSelectListener.setOnClickListener(new FilterPurchasePartnerClickListener(this));
		
	}
}
