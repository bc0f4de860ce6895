/*
 * Maps T_STRING and its field list. It sets no soft-delete field, so delete removes rows. The
 * filter methods replace the read selection, and queryById and queryIndustries set one and then
 * query.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * T_STRING（类型、单位、设定等字符串表）的数据访问基类
 */
public class BaseSettingDao extends BaseDao {

	public BaseSettingDao(Context context) {
		super(context);
	}

	@Override
	protected void initTable() {
		setTableName("T_STRING");
		setPrimaryKey("_id");
		try {
			tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray("[_id,nFieldType,sFieldName,sFieldValue,sText,sIsActive,nShopID,nUserID,nStringID,nUpdateFlag,nIsUpdated,nOperationTime,sPlatform]"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 按 sFieldValue 过滤本店的行 */
	protected final void filterBy(String value) {
		// Rows with a null nShopID count as shared, so both shared rows and this shop's rows
		// match.
		setSelection("sFieldValue=? and (nShopID is null or nShopID=?)", new String[] { value, getShopId() });
	}

	/** 按 sFieldName 的 LIKE 模式过滤 */
	protected final void filterByPattern(String pattern) {
		// The pattern is bound as given; the caller supplies any % wildcards.
		setSelection("sFieldName like ?", new String[] { pattern });
	}

	/** 按主键选一行的条件 */
	protected final String selectFields() {
		return getIdFieldName() + "=?";
	}

	/** 某类型（nFieldType）下的行 */
	public final boolean setParentId(String type) {
		// Unlike filterBy, only active rows match.
		return setSelection("nFieldType=? and sIsActive='Y' and (nShopID is null or nShopID=?)", new String[] { type, getShopId() });
	}

	public final Cursor queryById(String id) {
		// Replaces any earlier selection on this instance.
		setSelectionById(id);
		return query();
	}

	/** 行业列表（nFieldType 17） */
	public final Cursor queryIndustries() {
		setParentId("17");
		return query();
	}
}
