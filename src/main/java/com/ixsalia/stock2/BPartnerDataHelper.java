/*
 * Data helper for the business-partner table t_bpartner. It enables upload, download and sync, and
 * at init reads the table's column names from SQLite. Its selection methods narrow queries to the
 * current shop and one record id.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BPartnerDataHelper extends BaseDao {
	protected String[] columnNames;

	public BPartnerDataHelper(Context context) {
		super(context);
		columnNames = new String[] { "sName","sNumber","sContactPerson","sContactMobilePhone","_id" };
	}

	private final int trueValue = 1;
	private final int falseValue = 0;
	private final int defaultValue = 0;
	private final int activeValue = 1;

	public ArrayList<String> fieldNames;

	@Override
	public boolean isUploadEnabled() {
		return true;
	}

	@Override
	public boolean isDownloadEnabled() {
		return true;
	}

	@Override
	public final boolean isSyncEnabled() {
		return true;
	}

	@Override
	protected final void initTable() {
		setTableName("t_bpartner");
		setPrimaryKey("_id");

		// 获取T_BPARTNER表的所有字段名
		Cursor c = database.rawQuery("PRAGMA table_info (T_BPARTNER)", null);
		final ArrayList<String> localData = new ArrayList<String>();
		if (c != null && c.getCount() != 0) {
			final int nameColumn = c.getColumnIndex("name");
			while (c.moveToNext()) {
				localData.add(c.getString(nameColumn));
			}
		}
		if (c != null) c.close();
		fieldNames = localData;
		try {
			// The list's toString form, such as [sName, sNumber], is parsed as JSON and stored in
			// tableInfo under IXSALIA_FIELD_NAMES.
			JSONArray fieldNamesJson = new JSONArray(fieldNames.toString());
			tableInfo.put("IXSALIA_FIELD_NAMES", fieldNamesJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls putValue with the field name bIsActive.
	 */
	public final boolean putActiveFlag(final String flag) {
		return super.putValue("bIsActive", flag);
	}

	public final boolean selectActiveRecord(long recordID) {
		// The record id is passed as a string bind argument, and only rows whose bIsActive is the
		// literal 'Y' match.
		return super.setSelection(" nShopID=? and _id=? and bIsActive='Y' ", new String[] { getShopId(), recordID + "" });
	}

	public final boolean selectRecord(long recordID) {
		return super.setSelection(" nShopID=? and _id=? ", new String[] { getShopId(), recordID + "" });
	}

}
