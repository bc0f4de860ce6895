/*
 * Shows the shared template list for purchase-return templates, business type 100016, with the
 * help button hidden and a return-template title.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.template.AllTemplateList;

public class PurchasesReturnTemplateList extends AllTemplateList {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so only code that reads businessType later sees this
        // value.
        businessType = "100016";
    }

    @Override
    public final void initViews() {
        super.initViews();
        helpButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.title_purchases_return_template));
    }
}
