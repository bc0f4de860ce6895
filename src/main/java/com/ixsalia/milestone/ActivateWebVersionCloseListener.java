/*
 * Click handler that closes the activation screen by finishing the activateWebVersion activity
 * given at construction.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ActivateWebVersionCloseListener implements View.OnClickListener {
    final activateWebVersion activity;

    ActivateWebVersionCloseListener(activateWebVersion activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }

}
