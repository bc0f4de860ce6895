/*
 * Save button on the role details screen, branching on authRoleDetails.orderType. In new-role mode
 * it rejects an empty name, then inserts a t_role row and two t_string rows tagged 'zh' and 'en'
 * that share one generated id, and returns to the role list. In edit mode it updates the role's
 * name, description and update flag, plus the matching t_string rows. In any other mode it only
 * records the analytics event, and the database helper is closed in every case.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil;

final class SaveRoleClickListener implements View.OnClickListener {

	final authRoleDetails details;

	SaveRoleClickListener(authRoleDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(details, "ixsalia_android_auth_role_create_click_save");
		WindowAccessDao dao = new WindowAccessDao(details);
		if (authRoleDetails.orderType.equals(details.roleNewText)) {
			// The trimmed name and description are bound as parameters, and only the name is
			// reused for the string rows.
			String[] strArgs = { ((TextView) details.findViewById(R.id.auth_RoleValue))
					.getText().toString().trim(),
					((TextView) details.findViewById(R.id.auth_DescTxt))
							.getText().toString().trim() };
			if (((TextView) details.findViewById(R.id.auth_RoleValue))
					.getText().toString().trim().equals("")) {
				Toast toast = Toast.makeText(
						details.getApplicationContext(),
						details.getString(R.string.bp_bparterInputError), Toast.LENGTH_LONG);
				toast.show();
			} else {
				// One id from nextUniqueTime is the _id of the role and both string rows, and it
				// is also stored as their sFieldValue.
				long currentTimeMillis = CommonUtil.nextUniqueTime();
				String sql = "insert into t_role(_id, nShopID, nUserID, nUpdateFlag,sRoleName,sText, sIsActive) values('"
						+ currentTimeMillis
						+ "','"
						+ dao.shopId
						+ "','"
						+ dao.userId
						+ "','0',?,?,'Y');";
				dao.db.execSQL(sql, strArgs);

				String sql_string = "insert into t_string(_id, nFieldType, sFieldName, sFieldValue, nShopID, nUserID,sText,nUpdateFlag) values('"
						+ currentTimeMillis
						+ "',15, ?,'"
						+ currentTimeMillis
						+ "','"
						+ dao.shopId
						+ "','"
						+ dao.userId
						+ "','zh',0);";
				String[] argKey = { strArgs[0] };
				dao.db.execSQL(sql_string, argKey);

				sql_string = "insert into t_string(_id, nFieldType, sFieldName, sFieldValue, nShopID, nUserID,sText,nUpdateFlag) values('"
						+ currentTimeMillis
						+ "',15, ?,'"
						+ currentTimeMillis
						+ "','"
						+ dao.shopId
						+ "','"
						+ dao.userId
						+ "','en',0);";
				dao.db.execSQL(sql_string, argKey);

				Toast toast = Toast.makeText(
						details.getApplicationContext(),
						details.getString(R.string.auth_submit_success), Toast.LENGTH_LONG);
				toast.show();
				Intent intent = new Intent();
				SharedPreferences.Editor editor = details.getSharedPreferences(
						"settings", Context.MODE_PRIVATE).edit();// 存入模式
				editor.putString("order_type", view.getContext().getString(
						R.string.order_type_role_list));
				editor.commit();
				intent.setClass(view.getContext(), authRoleList.class);
				details.startActivity(intent);
				details.finish();
			}
		} else if (authRoleDetails.orderType.equals(details.roleEditText)) {
			String[] strRoleAgrs = { ((TextView) details.findViewById(R.id.auth_RoleValue))
					.getText().toString().trim(),
					((TextView) details.findViewById(R.id.auth_DescTxt))
							.getText().toString().trim() };
			long nRoleID = authRoleDetails.roleId;
			// nUpdateFlag grows by 2 on each edit, starting at 2 when null; e.g. 0 becomes 2 and 2
			// becomes 4.
			String sql = "update t_role set sRoleName=?,sText=?, sIsActive='Y',  nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end  where _id = "
					+ nRoleID + " and nShopID=" + dao.shopId + " ;";
			dao.db.execSQL(sql, strRoleAgrs);
			// String rows share the role's _id, so this renames the rows for both the 'zh' and
			// 'en' tags.
			String sql_string = "update t_string set sFieldName=?"
					+ ",  nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end  where _id = "
					+ nRoleID + " and nShopID=" + dao.shopId + " ;";
			dao.db.execSQL(sql_string, new String[] { strRoleAgrs[0] });

			Toast toast = Toast.makeText(
					details.getApplicationContext(),
					details.getString(R.string.auth_update_success), Toast.LENGTH_LONG);
			toast.show();
			// 结束此页面
			details.finish();
		}
		dao.close();
	}
}
