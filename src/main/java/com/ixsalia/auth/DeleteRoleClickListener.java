/*
 * Deletes the role shown on the role details screen by marking its t_role row inactive, shows the
 * deleted role name in a toast, and returns to the role list.
 */
package com.ixsalia.auth;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class DeleteRoleClickListener implements View.OnClickListener {
	final authRoleDetails details;

	DeleteRoleClickListener(authRoleDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View view) {
		WindowAccessDao dao = new WindowAccessDao(details);
		// The row is kept but its sIsActive becomes 'N'; the nShopID condition limits the change
		// to the current shop's role with this id.
		String sql = "update t_role set sIsActive='N'  where _id = "
				+ authRoleDetails.roleId + " and nShopID=" + dao.shopId
				+ " ;";
		dao.db.execSQL(sql);
		dao.close();
		Toast.makeText(
				details.getApplicationContext(),
				details.getString(R.string.auth_delete_success1)
						+ ((TextView) details.findViewById(R.id.auth_RoleValue))
								.getText().toString().trim()
						+ details.getString(R.string.auth_delete_success2),
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setClass(details, authRoleList.class);
		details.startActivity(intent);
		details.finish();
	}
}
