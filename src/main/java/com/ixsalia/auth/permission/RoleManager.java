/*
 * Manages role rows in t_role for the current shop through BaseDao's pending values, selections
 * and queries. It creates and renames roles after a duplicate-name check, soft-deletes them and
 * lists the active ones. createRole and updateRole write the role row and its window rows (through
 * WindowAccess) inside one transaction on the shared database. Both name checks read sRoleName,
 * and the edit check also reads _id, from values already put, so putValue must come before either
 * check. Every create, update and delete outcome is shown to the user through showMessage.
 */
package com.ixsalia.auth.permission;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class RoleManager extends BaseDao {

	public RoleManager(Context context) {
		super(context);
	}

	/**
	 * Returns true when an active role with the pending sRoleName exists for this shop or for no
	 * shop. A non-null excluded id leaves that row out, so a role can keep its own name on edit.
	 */
	private boolean isRoleNameTaken(String excluded) {
		String roleName = getValue("sRoleName");
		// escape single quotes so the name stays a string literal
		if (roleName != null) {
			roleName = roleName.replace("'", "''");
		}
		// Rows with a null nShopID belong to no shop and count for every shop, so a shop's role
		// cannot reuse a shared role's name.
		String whereClause = "sRoleName='" + roleName + "' and "
				+ "sIsActive='Y' and (nShopID is null or nShopID='" + getShopId() + "') ";
		if(excluded != null){
			whereClause += "and _id!=" + excluded;
		}
		super.setSelection(whereClause);
		final Cursor cursor = query();
	    // Only whether a row exists matters, and the cursor is closed before the result is
	    // returned.
	    final boolean moveToFirst = cursor.moveToFirst();
	    cursor.close();
		return moveToFirst;
	}

	@Override
	protected void initTable() {
		// Binds this DAO to t_role keyed by _id and stores its column list in tableInfo under
		// IXSALIA_FIELD_NAMES. If the JSON fails to parse, the error is only printed and no list
		// is stored.
		setTableName("t_role");
		setPrimaryKey("_id");
		try {
			tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray(
					"[_id,nShopID,nUserID,nUpdateFlag,sText,sRoleName,sIsActive,"
							+ "nIsUpdated,nOperationTime,sPlatform]"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除角色
	 * 
	 * @param roleId
	 * @return
	 */
	public boolean deleteRole(final long roleId) {
		// Soft delete: the row stays, but sIsActive becomes N, which the active-only queries here
		// filter out. nShopID=? never matches a null, so a shared role with no shop is not
		// changed.
		super.putValue("sIsActive", "N");
		super.putValue("nUpdateFlag", "10000");
		setUpdateSelection("_id=? and nShopID=?", new String[] { roleId + "",
				getShopId() });
		boolean isSuccessful = update();
		if(isSuccessful){
			showMessage("删除成功");
		}else{
			showMessage("删除失败");
		}
		return isSuccessful;
	}

	/**
	 * 编辑角色名称
	 * 
	 * @param roleId
	 * @param roleName
	 * @param newWindowAccess
	 * @return
	 */
	public boolean updateRole(final long roleId, final String roleName,
			final ArrayList<Map<String, String>> newWindowAccess) {
		// Puts the new name and id, checks the name against other active roles, and then updates
		// the role and replaces its window rows under one transaction.
		boolean isSuccessful = false;

		putValue("sRoleName", roleName);
		// _id is put before the check because isEditNameValid reads it to leave this role out of
		// the duplicate search.
		super.putValue("_id", roleId + "");
		if (!isEditNameValid()) {
			showMessage("该名称已经存在");
		} else {
			super.setUpdateSelection("_id=? and nShopID=?", new String[] { roleId + "",
					getShopId() });
			// The role update and the window changes share one transaction. It commits only if the
			// role update and every window change succeeded.
			database.beginTransaction();

			isSuccessful = update();
			if(isSuccessful){
				WindowAccess windowAccess = new WindowAccess(context);
				// The current time in milliseconds is the first _id given to any window rows
				// inserted during the replace.
				isSuccessful = windowAccess.replaceWindowAccess(roleId, System.currentTimeMillis(),
						newWindowAccess);
				windowAccess.close();
			}
			if (isSuccessful){
				showMessage("修改成功");
				database.setTransactionSuccessful();
				AppPreferences appPreferences = new AppPreferences(context);
				appPreferences.setAddDataId(roleId);
				appPreferences.clearCachedPrefs();
			}else{
				showMessage("修改失败");
			}
			// Runs on both branches. Without setTransactionSuccessful it rolls back the role
			// update along with any window changes.
			database.endTransaction();
		}
		return isSuccessful;
	}

	/**
	 * 创建角色
	 * 
	 * @param roleName
	 * @param newWindowAccess
	 * @return
	 */
	public boolean createRole(final String roleName,
			final ArrayList<Map<String, String>> newWindowAccess) {
		// Follows the same steps as updateRole, but the role id comes from generateAddDataId and
		// window rows take consecutive ids starting one above it: role 500 gives windows 501, 502
		// and so on.
		boolean isSuccessful = false;
		putValue("sRoleName", roleName);
		if (!isNewNameValid()) {
			showMessage("该名称已经存在");
		} else {
			long roleId;
			database.beginTransaction();
			AppPreferences appPreferences = new AppPreferences(context);
			roleId = appPreferences.generateAddDataId();
			appPreferences.clearCachedPrefs();

			super.putValue("_id", roleId + "");
			isSuccessful = super.insert();
			if(isSuccessful){
				WindowAccess windowAccess = new WindowAccess(context);
				isSuccessful = windowAccess.saveWindowAccess(roleId, roleId+1,
						newWindowAccess);
				windowAccess.close();
			}
			if (isSuccessful){
				showMessage("创建成功");
				database.setTransactionSuccessful();
			}else{
				showMessage("创建失败");
			}
			// On failure, ending without the success mark also undoes the role insert.
			database.endTransaction();
		}
		return isSuccessful;
	}

	
	/**
	 * True when no active role for this shop, and no shared one, already has the pending
	 * sRoleName.
	 */
	protected boolean isNewNameValid() {
		return !isRoleNameTaken(null);
	}

	
	protected boolean isEditNameValid() {
		// Same check, but it leaves out the row whose _id is pending, so it must follow putValue
		// of _id.
		return !isRoleNameTaken(getValue("_id"));
	}

	
	/**
	 * Always false. deleteRole does not consult this hook.
	 */
	protected boolean isDeleteValid() {
		return false;
	}

	/**
	 * Returns the active roles for this shop and the shared ones, ordered by _id, as maps with id
	 * and name keys.
	 */
	public ArrayList<HashMap<String, String>> getRoleList() {
		setColumns("_id," + "sRoleName");
		super.setSelection("sIsActive='Y' and (nShopID is null or nShopID='" + getShopId() + "')");
		setOrderBy("_id");
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		Cursor cursor = query();
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String id = cursor.getString(0);
			map.put("id", id);
			// Role id 150001 always shows a fixed name instead of its stored sRoleName.
			if ("150001".equals(id)) {
				map.put("name", "总经理");
			} else {
				map.put("name", cursor.getString(1));
			}
			result.add(map);
		}
		cursor.close();
		return result;
	}
}
