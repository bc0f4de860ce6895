/*
 * Handles a tap on a role row. The chosen role is either returned to the calling activity or
 * opened in authRoleDetails for editing, depending on the stored sWindowID.
 */
package com.ixsalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 角色详情
 */
final class RoleListItemClickListener implements AdapterView.OnItemClickListener {
    RoleListItemClickListener(authRoleList roleList) {
        this.roleList = roleList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's cursor is the one last set by filterRoles, so position refers to the
        // filtered rows. moveToFirst then move(position) lands on that row; for example, position
        // 3 goes from row 0 forward 3 to row 3.
        Cursor cursor = ((SimpleCursorAdapter) ((ListView) roleList.findViewById(R.id.auth_lv)).getAdapter()).getCursor();
        cursor.moveToFirst();
        cursor.move(position);

        long roleID = cursor.getLong(cursor.getColumnIndex("_id"));
        SharedPreferences userInfo = roleList.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String sTemp = userInfo.getString("sWindowID", "1200");

        Intent openNewActivity = new Intent();
        Bundle data = new Bundle();

        // When sWindowID is "122203", the role ID and name go back as an OK result and the list
        // closes. No editor is opened and order_type is left unchanged.
        if (sTemp.equals("122203")) {
            data.putLong("nUserRoleID", roleID);
            data.putString("sUserRoleName", cursor.getString(cursor.getColumnIndex("sRoleName")));

            openNewActivity.putExtras(data);
            roleList.setResult(Activity.RESULT_OK, openNewActivity);
            roleList.finish();
            return;
        }

        // Roles with ID 150001 or 150002 only show a toast and are never opened for editing.
        if ((roleID == 150001) || (roleID == 150002)) {
            Toast.makeText(roleList, R.string.auth_default_roles, Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("order_type", roleList.getString(R.string.order_type_role_edit));
        // commit writes synchronously, so authRoleDetails finds order_type set to the edit string
        // when it reads it in onCreate and takes its edit branch.
        editor.commit();

        data.putLong("_id", roleID);
        openNewActivity.putExtras(data);
        openNewActivity.setClass(roleList, authRoleDetails.class);
        roleList.startActivityForResult(openNewActivity, 0);
    }

    final authRoleList roleList;
}
