/*
 * Positive button of the price change confirmation dialog. It shows a cancelable progress dialog
 * stored on the activity, then starts ProductChangePriceSyncTask on a new thread so the network
 * work runs off the UI thread.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ProductChangePriceConfirmClick implements DialogInterface.OnClickListener{
    final productChangePrice activity;

    ProductChangePriceConfirmClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity,
                activity.getString(R.string.pb_title),
                activity.getString(R.string.pb_message));
        activity.progressDialog.setCancelable(true);
        new Thread(new ProductChangePriceSyncTask(this)).start();
    }
}
