/*
 * Writes and reads T_WINDOW_ACCESS rows that grant a role access to windows, stamping inserted
 * rows with the app's version taken from PackageManager. saveWindowAccess inserts one row per
 * entry for a new role. replaceWindowAccess walks an edited list, inserting some entries and
 * deactivating others. Both stop at the first failed write and return false, leaving rollback to
 * the caller's transaction, as RoleManager's methods do. getWindowIds and hasReportPermission
 * query the active rows of a role.
 */
package com.ixsalia.auth.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.ui.main201404.b.UserTable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WindowAccess extends BaseDao {

	/**
	 * Set in the constructor. If the package lookup fails they stay null and 0, and those values
	 * are written into fVersion and nUpdateFlag.
	 */
	private String versionName;
	private int versionCode;

	public WindowAccess(Context context) {
		super(context);
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts one row with _id lastId and inserts it. sText and sWindowName take the text after the
	 * last dot of sClassName, so a.b.SalesWindow gives SalesWindow, and a name without a dot is
	 * used whole. nPermission, sDbTemplateID and sWindowType are fixed values.
	 */
	private boolean insertWindow(final long roleId, final long lastId,
			final Map<String, String> newWindowAccess) {
		String sClassName = newWindowAccess.get("sClassName");
		String text = sClassName.substring(sClassName.lastIndexOf(".") + 1);
		super.putValue("_id", lastId + "");
		super.putValue("sText", text);
		super.putValue("nWindowID", newWindowAccess.get("sWindowID"));
		super.putValue("sWindowName", text);
		super.putValue("sClassName", newWindowAccess.get("sClassName"));
		super.putValue("nUserRole", roleId + "");
		super.putValue("nSortNo", newWindowAccess.get("nSortNo"));
		super.putValue("nPermission", "15");
		super.putValue("sDbTemplateID", "1011");
		super.putValue("sWindowType", "default");
		super.putValue("nUpdateFlag", versionCode + "");
		super.putValue("fVersion", versionName);
		return super.insert();
	}

	/**
	 * Returns nWindowID of each active row for roleId in this shop or with no shop, in query
	 * order.
	 */
	public ArrayList<String> getWindowIds(final long roleId) {
		ArrayList<String> winIds = new ArrayList<String>();

		setColumns("nWindowID");
		setSelection("nUserRole=" + roleId + " and sIsActive='Y' and ("
				+ "nShopID is null or nShopID='" + getShopId() + "')");
		final Cursor cursor = query();
		while (cursor.moveToNext()) {
			winIds.add(cursor.getString(0));
		}
		cursor.close();
		return winIds;
	}

	/**
	 * 保存角色 A.为角色新增窗体权限
	 * 
	 * @param roleId
	 * @param lastId
	 * @param newWindowAccess
	 * @return
	 */
	public boolean saveWindowAccess(final long roleId, long lastId,
			final ArrayList<Map<String, String>> newWindowAccess) {

		boolean isSuccessful = false;
		// Entry i gets _id lastId + i. An empty list inserts nothing and returns true.
		for (int i = 0; i < newWindowAccess.size(); i++) {
			Map<String, String> each = newWindowAccess.get(i);
			if (!insertWindow(roleId, lastId + i, each)) {
				return false;
			}
		}
		isSuccessful = true;
		return isSuccessful;
	}

	/**
	 * 修改角色 新增 或删除此窗口权限
	 * 
	 * B.为角色删除窗体权限
	 * 
	 * @param roleId
	 * @param lastId
	 * @param newWindowAccess
	 * @return
	 */
	public boolean replaceWindowAccess(final long roleId, long lastId,
			final ArrayList<Map<String, String>> newWindowAccess) {
		// Entries with beginCheck and isCheck both "true" are skipped. beginCheck "true" with any
		// other isCheck deactivates the matching row. An entry without beginCheck "true" is
		// inserted whatever its isCheck.
		Map<String, String> each;
		for (int i = 0; i < newWindowAccess.size(); i++) {
			each = newWindowAccess.get(i);
			try {
				tableInfo.put("IXSALIA_NEW_VALUES", new JSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
				System.out
						.println("oJsonValues.put(IXSALIA_NEW_VALUES, new JSONObject())出错了");
				return false;
			}
			// Each entry starts with no pending values, so an insert does not take the previous
			// entry's sIsActive 'N' and a deactivation does not write the previous insert's _id.
			clearValues();
			if ("true".equals(each.get("beginCheck"))) {
				if ("true".equals(each.get("isCheck"))) {
					continue;
				} else {
					String windowID = each.get("sWindowID");
					super.putValue("sIsActive", "N");
					// Matches only active rows of this window, role and shop, so shared rows with
					// a null nShopID are left as they are.
					setUpdateSelection(
							"sIsActive='Y'"
									+ " and nWindowID=? and nShopID=? and nUserRole=?",
							new String[] { windowID, getShopId(), roleId + "" });

					if (!update()) {
						return false;
					}
				}
			} else {
				if (!insertWindow(roleId, lastId, each)) {
					return false;
				}
				// Only inserts use an id, so with lastId 1000 and entries insert, skip, insert,
				// the new rows get 1000 and 1001.
				lastId++;
			}
			
		}
		return true;
	}

	@Override
	protected void initTable() {
		// Binds this DAO to T_WINDOW_ACCESS keyed by _id and stores its column list in tableInfo.
		// A JSON parse error is only printed.
		setTableName("T_WINDOW_ACCESS");
		setPrimaryKey("_id");
		try {
			tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray(
					"[_id,sText,nShopID,nUserID,nUpdateFlag,nWindowID,"
							+ "sWindowName,sWindowType,sClassName,sTableName,"
							+ "nUserRole,nPermission,sIsActive,nSortNo,"
							+ "sDbTemplateID,fVersion,"
							+ "nIsUpdated,nOperationTime,sPlatform]"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * The validation hooks are not used by this class's own methods and always return false.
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

	/**
	 * Finds the current user's role through UserTable, then reports whether an active row with
	 * nWindowID 2213 and an nPermission above 0 exists for it. Unlike the other queries here, it
	 * applies no shop filter.
	 */
	public boolean hasReportPermission(){
		UserTable userTable = new UserTable(context);
		int userRole = userTable.getRoleId();
		userTable.close();
		setColumns("_id");
		setSelection("nWindowID=" + 2213
				+ " and nUserRole=" + userRole + " and nPermission>0 "
				+ "and sIsActive='Y'");
		final Cursor cursor = query();
		boolean result = cursor.moveToNext();
		cursor.close();
		return result;
	}

}
