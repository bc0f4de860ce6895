/*
 * Handles the register prompt on MainActivity: either answer first cancels the dialog if one is
 * open; confirm then opens RegisterShopActivity, while cancel closes MainActivity.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;

import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class MainRegisterCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {

    MainRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // Cancel also closes the activity, with skipFinishAnimation set first.
        if (activity.dialog != null) {
            activity.dialog.cancel();
        }
        activity.skipFinishAnimation = true;
        activity.finish();
    }

    @Override
    public final void onConfirm() {
        // The null check keeps a missing dialog from throwing before the next screen opens.
        if (activity.dialog != null) {
            activity.dialog.cancel();
        }
        // The isBack extra is set to true; MainActivity is not finished here, so it remains
        // beneath the registration screen.
        Intent i = new Intent(activity, RegisterShopActivity.class)
            .putExtra("isBack", true);
        activity.startActivity(i);
    }

    final MainActivity activity;
}
