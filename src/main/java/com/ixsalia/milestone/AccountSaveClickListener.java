/*
 * Saves the account form of userEdit and then starts a background sync. onClick reads the name,
 * e-mail, note and deletion-flag spinner, and turns the spinner text into a T_STRING id. It writes
 * the user row through DatabaseHelper.updateUser, then rewrites the T_SHOP row for
 * userEdit.shopId. It shares state with userEdit through static fields (dirty, userRole, userId,
 * shopId, shopName, lastRowId). While AccountSaveSyncRunnable runs, a cancelable progress dialog
 * stays in owner.progressDialog.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

final class AccountSaveClickListener implements View.OnClickListener {
    final userEdit owner;

    AccountSaveClickListener(userEdit useredit) {
        owner = useredit;
    }

    @Override
    public void onClick(View view) {
        EditText edittext = null;
        userEdit.dirty = false;
        DatabaseHelper databasehelper = new DatabaseHelper(owner);
        edittext = (EditText) owner.findViewById(R.id.ue_sUserName);
        String name = edittext.getText().toString().trim();
        edittext = (EditText) owner.findViewById(R.id.ue_EmailEdit);
        String mail = edittext.getText().toString().trim();
        Spinner spinner = (Spinner) owner.findViewById(R.id.ue_sDeletionFlag);
        ArrayAdapter arrayadapter = (ArrayAdapter) spinner.getAdapter();
        String selected = (String) arrayadapter.getItem(spinner.getSelectedItemPosition());
        // Stays -1 when no T_STRING row of field type 17 has the selected text as sFieldName, and
        // -1 is then passed to updateUser.
        long deletionFlag = -1L;
        String sql = "select _id from T_STRING where sFieldName=? and nFieldType=17;";
        Cursor cursor = databasehelper.database.rawQuery(sql, new String[] { String.valueOf(selected) });
        if (cursor.moveToFirst()) {
            deletionFlag = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        // Only for userRole 150001L are shopName and lastRowId refreshed from the form; other
        // roles reuse the values userEdit already holds in the T_SHOP update below.
        if (userEdit.userRole == 150001L) {
            edittext = (EditText) owner.findViewById(R.id.ue_shopName);
            userEdit.shopName = edittext.getText().toString().trim();
            arrayadapter = (ArrayAdapter) userEdit.industrySpinner.getAdapter();
            selected = (String) arrayadapter.getItem(userEdit.industrySpinner.getSelectedItemPosition());
            userEdit.lastRowId = databasehelper.getRegionId(selected);
        }
        edittext = (EditText) owner.findViewById(R.id.ue_sText);
        String note = edittext.getText().toString().trim();
        databasehelper.updateUser(userEdit.userId, name, deletionFlag, note, mail);
        // shopName is bound as a parameter, while lastRowId and shopId are concatenated into the
        // SQL text. nUpdateFlag grows by 2 on each save and starts at 2 when it was null.
        String updateSql = "update T_SHOP set sShopName=?, nShopIndustry=" + userEdit.lastRowId + ",nIsUpdated=0  ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=" + userEdit.shopId + ";";
        databasehelper.database.execSQL(updateSql, new Object[] { String.valueOf(userEdit.shopName) });
        // Both database writes are issued before the dialog appears and the thread starts; the
        // helper is closed only after the thread has started.
        owner.progressDialog = ProgressDialog.show(owner, owner.getString(R.string.pb_title), owner.getString(R.string.pb_message_account));
        owner.progressDialog.setCancelable(true);
        (new Thread(new AccountSaveSyncRunnable(this))).start();
        databasehelper.close();
    }
}
