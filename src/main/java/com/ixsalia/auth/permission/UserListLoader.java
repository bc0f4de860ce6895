/*
 * Builds the shop's user list for display by joining t_user to t_role in one raw query, formatting
 * phone numbers and grouping the rows. The boss comes first: this is the role-150001 user whose id
 * equals AppPreferences.getBossId. Then come the other 150001 holders, then the remaining users
 * not flagged 170001, then the flagged users, each group in _id order. Each entry is a string map
 * of the selected columns plus stateID and, for flagged users, state. When no boss row is found
 * the result is empty.
 */
package com.ixsalia.auth.permission;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads users through raw SQL on BaseDao.database, so setupTable binds no table.
 */
public final class UserListLoader extends BaseDao {

	public UserListLoader(Context context) {
		super(context);
	}

	@Override
	protected void initTable() {
	}

	
	/**
	 * The three validation hooks are not used by getUserList and always return false.
	 */
	protected boolean isNewNameValid() {
		return false;
	}

	
	protected boolean isEditNameValid() {
		return false;
	}

	
	protected boolean isDeleteValid() {
		return false;
	}

	public ArrayList<HashMap<String, String>> getUserList() {
		AppPreferences appPreferences = new AppPreferences(context);
		long bossId = appPreferences.getBossId();
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> boss = null;
		ArrayList<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> deletedUsers = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> managers = new ArrayList<HashMap<String, String>>();
		// The left join keeps users whose nUserRole matches no role; for them roleName and roleID
		// come back null.
		String sqlQuery = "select t_user._id userID,t_user.sUserPhone userPhone,"
				+ "t_role.sRoleName roleName,t_user.sUserName userName,"
				+ "t_role._id roleID,t_user.nDeletionFlag deletionFlag "
				+ ",t_user.sUserPassword userPassword"
				+ " from t_user left join t_role on t_user.nUserRole=t_role._id "
				+ "where t_user.nShopID='" + getShopId() + "'"
				+ " order by t_user._id";
		Cursor cursor = BaseDao.database.rawQuery(sqlQuery, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex("userPhone"));
			// An 11-character number is split 3-4-4, so 12345678901 becomes 123 4567 8901. Other
			// lengths pass through unchanged.
			if (phoneNumber.length() == 11) {
				String phoneNumber1 = phoneNumber.substring(0, 3);
				String phoneNumber2 = phoneNumber.substring(3, 7);
				String phoneNumber3 = phoneNumber.substring(7);
				phoneNumber = phoneNumber1 + " " + phoneNumber2 + " "
						+ phoneNumber3;
			}
			map.put("userPhone", phoneNumber);
			map.put("userName", cursor.getString(cursor
					.getColumnIndex("userName")));
			map.put("userPassword", cursor.getString(cursor
					.getColumnIndex("userPassword")));
			map.put("roleName", cursor.getString(cursor
					.getColumnIndex("roleName")));
			long userID = cursor.getLong(cursor.getColumnIndex("userID"));
			map.put("userID", userID + "");
			String stateID = cursor.getString(cursor
					.getColumnIndex("deletionFlag"));
			map.put("stateID", stateID);
			String roleID = cursor.getString(cursor.getColumnIndex("roleID"));
			map.put("roleID", roleID);
			// A deletionFlag of 170001 adds the state label and sends the row to the last group.
			boolean isDeleted = "170001".equals(stateID);
			if (isDeleted) {
				map.put("state", "离职");
			}
			if ("150001".equals(roleID)) {
				// Only the 150001 holder whose id matches bossId becomes the boss, and a later
				// match would replace an earlier one. Other holders get the fixed role name and go
				// to managers, or to deletedUsers if flagged.
				if (userID == bossId) {
					boss = map;
				} else {
					map.put("roleName", "总经理");
					if (isDeleted) {
						deletedUsers.add(map);
					} else {
						managers.add(map);
					}
				}
			} else {
				if (isDeleted) {
					deletedUsers.add(map);
				} else {
					users.add(map);
				}
			}

		}
		cursor.close();
		// The boss is placed first even when flagged 170001. Without a boss, every collected row
		// is discarded.
		if (boss != null) {
			result.add(boss);
			result.addAll(managers);
			result.addAll(users);
			result.addAll(deletedUsers);
		}
		return result;
	}

}
