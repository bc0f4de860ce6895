/*
 * Reuses the shared filter screen for the "payed" report, showing only the alternate staff row and
 * the chargeback title.
 */
package com.ixsalia.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsalia.milestone.R;

public class FilterByPayedActivity extends FilterActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout views exist only after the superclass has set up the screen, so they are
		// adjusted afterwards.
		super.onCreate(savedInstanceState);
				
		((LinearLayout)findViewById(R.id.i_productLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_clientLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_staffLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.i_staffLayout2)).setVisibility(View.VISIBLE);
		// Only this filter screen turns the chargeback title on.
		chargeBackTitle.setVisibility(View.VISIBLE);
		
		
	}


}
