/*
 * Closes the category change screen with finish(). Unlike the back button, it logs no analytics
 * event.
 */
package com.ixsalia.milestone;

import android.view.View;

/**
 * 注销按钮
 */
final class ProductTypeCancelListener implements View.OnClickListener {

    final ProductType_Change activity;

    ProductTypeCancelListener(ProductType_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        activity.finish();
    }
}
