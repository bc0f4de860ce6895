/*
 * Lists sales return templates. It hides the help button, sets the return template title once the
 * base views exist, and uses the same business code that SalesReturn_create sets.
 */
package com.ixsalia.sales;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.template.AllTemplateList;

public class SalesReturnTemplateList extends AllTemplateList {
	
	@Override
	public final void initViews() {
		super.initViews();

		helpButton.setVisibility(View.GONE);
		titleText.setText(getString(R.string.title_sales_return_template));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, so it replaces any value set there.
		businessType = "100015";
	}
}
