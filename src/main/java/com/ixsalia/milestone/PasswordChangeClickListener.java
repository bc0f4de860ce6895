/*
 * Changes the current user's password after checking the old one against the database, then starts
 * a background sync. onClick validates in this order: old password, then new password equal to the
 * confirmation and non-empty. The new password is stored through updateOwnerPassword or
 * updateUserPassword depending on role. On success it shows a cancelable progress dialog and runs
 * PasswordChangeSyncRunnable on a new thread; any failed check only shows a long toast.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordChangeClickListener implements View.OnClickListener {
    final userEdit owner;

    PasswordChangeClickListener(userEdit useredit) {
        owner = useredit;
    }

    @Override
    public void onClick(View view) {
        DatabaseHelper databasehelper = new DatabaseHelper(owner);
        // Set to true on every click, even when a check below fails; AccountSaveClickListener sets
        // it back to false.
        userEdit.dirty = true;
        // The old and the new password are both trimmed.
        userEdit.oldPassword = ((EditText) owner.findViewById(R.id.ue_sUserPassword)).getText().toString().trim();
        userEdit.newPassword = ((EditText) owner.findViewById(R.id.ue_sNewUserPassword)).getText().toString().trim();
        // The confirmation is trimmed too, so "abc " and "abc" count as equal.
        String confirmPassword = ((EditText) owner.findViewById(R.id.ue_sConfirmUserPassword)).getText().toString().trim();
        String message;
        Toast toast;
        // A wrong old password shows ue_oldPasswordWrong even when the new and confirm fields also
        // disagree.
        if (databasehelper.checkPassword(userEdit.userId, userEdit.oldPassword)) {
            if (userEdit.newPassword.equals(confirmPassword) && userEdit.newPassword.length() > 0) {
                // Role 150001L writes through updateOwnerPassword with shopId; every other role
                // uses updateUserPassword.
                if (userEdit.userRole == 150001L) {
                    databasehelper.updateOwnerPassword(userEdit.shopId, userEdit.userId, userEdit.newPassword);
                } else {
                    databasehelper.updateUserPassword(userEdit.userId, userEdit.newPassword);
                }
                owner.progressDialog = ProgressDialog.show(owner, owner.getString(R.string.pb_title), owner.getString(R.string.pb_message_password));
                owner.progressDialog.setCancelable(true);
                (new Thread(new PasswordChangeSyncRunnable(this))).start();
            } else {
                message = owner.getString(R.string.ue_newPasswordWrong);
                toast = Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            message = owner.getString(R.string.ue_oldPasswordWrong);
            toast = Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
        }
        // Closed on every path, including just after the sync thread starts.
        databasehelper.close();
    }
}
