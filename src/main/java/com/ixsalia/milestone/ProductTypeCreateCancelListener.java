/*
 * Closes the category create screen with finish() and logs no analytics event.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ProductTypeCreateCancelListener implements View.OnClickListener {

    final ProductType_Create activity;

    ProductTypeCreateCancelListener(ProductType_Create activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
