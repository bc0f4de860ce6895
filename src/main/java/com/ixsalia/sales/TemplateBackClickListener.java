/*
 * Closes the FatherTemplate activity this listener was built with when the back control is
 * clicked.
 */
package com.ixsalia.sales;

import android.view.View;

final class TemplateBackClickListener implements View.OnClickListener {
    final FatherTemplate templateList;

    TemplateBackClickListener(FatherTemplate activity) {
        templateList = activity;
    }

    @Override
    public final void onClick(final View view) {
        templateList.finish();
    }
}
