/*
 * Reuses the shared filter screen for the received report, hiding the product, client and first
 * staff rows and showing the alternate staff row.
 */
package com.ixsalia.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsalia.milestone.R;

public class FilterByReceivedActivity extends FilterActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass must run first so that the layouts and editIndex exist.
		super.onCreate(savedInstanceState);
		
		
		((LinearLayout)findViewById(R.id.i_productLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_clientLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_staffLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_staffLayout2)).setVisibility(View.VISIBLE);
		
		
		// Shows the index field for this filter screen.
		editIndex.setVisibility(View.VISIBLE);
		
		
	}


}
