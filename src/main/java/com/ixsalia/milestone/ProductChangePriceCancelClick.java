/*
 * Negative button of the price change confirmation dialog; it has no effect beyond the dialog
 * closing, so no sync is started.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductChangePriceCancelClick implements DialogInterface.OnClickListener{
    final productChangePrice activity;

    ProductChangePriceCancelClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Do Nothing
    }
}
