package com.ixsalia.ui.main201404.activity;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.NetworkUtils;

final class MainExitCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {

    MainExitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        if (activity.dialog != null) {
            activity.dialog.cancel();
        }
    }

    @Override
    public final void onConfirm() {
        // skipFinishAnimation is set before finish, and an auto upload is triggered on the way out.
        activity.skipFinishAnimation = true;
        NetworkUtils.triggerAutoUpload(activity, null);
        activity.finish();
    }

    final MainActivity activity;
}
