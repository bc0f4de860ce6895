/*
 * Handles the login confirmation dialog: confirming saves the activity's phone number to the
 * database and then starts login. Cancelling does nothing.
 */
package com.ixsalia.milestone;

import android.os.Handler;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

/**
 * 登录确认后保存手机号，并异步开始登录
 */
final class LoginCallback implements
        ConfirmDialogBuilder.ConfirmDialogCallback {
    final LoginActivity.LoginButtonListener outer;

    LoginCallback(LoginActivity.LoginButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onConfirm() {
        DatabaseHelper databaseHelper = new DatabaseHelper(outer.activity);

        databaseHelper.updatePhone(outer.activity.phone);

        databaseHelper.close();

        // new Handler() binds to the calling thread's looper, so LoginRunnable runs later on that
        // same thread, after onConfirm has returned.
        new Handler().post(new LoginRunnable(this));
    }

    @Override
    public final void onCancel() {
    }
}
