/*
 * Binds T_WAREHOUSE with its field list and soft delete through sIsActive set to "N". Insert and
 * delete checks query the current shop's active warehouses and put their messages through
 * showMessage. resources is kept for message text.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 仓库表（T_WAREHOUSE）的查询基类
 */
public abstract class BaseQuery extends BaseDao {
	protected Resources resources;

	public BaseQuery(Context context) {
		super(context);
		resources = context.getResources();
	}

	@Override
	protected void initTable() {
		setTableName("T_WAREHOUSE");
		setPrimaryKey("_id");
		// If the literal fails to parse, tableInfo gets no field list and hasField then accepts
		// every name.
		try {
			tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray("[_id,nShopID,nUserID,sName,sNumber,sDescription,sAddress,sText,sIsActive,sIsDefaultMoveIn,sIsDefaultMoveOut,nUpdateFlag,nIsUpdated,nOperationTime,sPlatform]"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deleteFlagField = "sIsActive";
		deleteFlagValue = "N";
	}

	/** 新建前检查：名称不能为空，也不能与本店在用的仓库重名 */
	protected boolean allowsInsert() {
		String name = getValue("sName");
		if (name == null || name.trim().length() == 0) {
			showMessage(resources.getString(com.ixsalia.milestone.R.string.ui_201406_SQL_message_warehouse));
			return false;
		}
		// Only active warehouses of the current shop count, so an inactive warehouse with the same
		// trimmed name does not block.
		Cursor c = database.rawQuery("select 1 from T_WAREHOUSE where nShopID=? and sIsActive='Y' and sName=?", new String[] { getShopId(), name.trim() });
		boolean exists = c.moveToFirst();
		c.close();
		if (exists)
			showMessage(name.trim() + " 已经存在. ");
		return !exists;
	}

	/** 删除前检查：本店至少保留一个在用的仓库 */
	protected boolean allowsDelete() {
		Cursor c = database.rawQuery("select count(*) from T_WAREHOUSE where nShopID=? and sIsActive='Y'", new String[] { getShopId() });
		long count = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		// True only when there are at least two active warehouses; with exactly one, it returns
		// false.
		return count > 1;
	}

	/** 本店是否有任何仓库行（含停用的） */
	protected final boolean checkFallback() {
		// Unlike allowsDelete, this also counts inactive rows.
		Cursor c = database.rawQuery("select 1 from T_WAREHOUSE where nShopID=? limit 1", new String[] { getShopId() });
		boolean result = c.moveToFirst();
		c.close();
		return result;
	}
}
