/*
 * Shows the shared template list for purchase templates, business type 100002, with the help
 * button hidden and the purchases template title.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.template.AllTemplateList;

public class PurchasesTemplateList extends AllTemplateList {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so only later reads of businessType see it.
        businessType = "100002";
    }

    @Override
    public final void initViews() {
        super.initViews();
        helpButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.title_purchases_template));
    }
}
