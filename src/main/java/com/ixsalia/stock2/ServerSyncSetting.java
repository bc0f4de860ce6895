/*
 * Reads sync-marker rows of the current shop (nFieldType 30) through the base DAO. Each reader
 * sets a selection on the shared DAO state and then calls query() at once, because each new
 * setSelection replaces the last one. getServerSyncInfo reports the newest server row only when it
 * differs from the newest non-server row.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public final class ServerSyncSetting extends BaseSettingDao {

	public ServerSyncSetting(Context context) {
		super(context);
	}

	public final Object[] getServerSyncInfo() {
		Object[] result = new Object[2];
		long operationTime = -1;
		String sql = " nFieldType = 30  and nShopID = " + getShopId() + " and sFieldValue='server' order by sFieldName DESC limit 1";
		setSelection(sql, null);
		Cursor c = super.query();
		String maxVersion = null;
		if (c != null) {
			while (c.moveToNext()) {
				maxVersion = c.getString(c.getColumnIndex("sFieldName"));
				operationTime = c.getLong(c.getColumnIndex("nOperationTime"));
			}
		}
		c.close();
		// The array stays {null, null} when there is no server row, or when its sFieldName read as
		// a number equals that column of the newest non-server row. Otherwise it holds that name
		// and the server row's nOperationTime.
		if (maxVersion != null && Long.parseLong(maxVersion) != getLatestOperationTime("sFieldName")) {
			result[0] = maxVersion;
			result[1] = operationTime;
		}
		return result;
	}

	public final Cursor queryByFieldValue(String value) {
		filterBy(value);
		return super.query();
	}

	public final Cursor queryCloudIds() {
		filterByPattern("1601__");
		return super.query();
	}

	public static boolean isCloudId(String fieldName) {
		if (null == fieldName) {
			return false;
		}
		return fieldName.startsWith("1601");
	}

	public final Cursor queryByUnit(String unitId) {
		setSelection(selectFields(), new String[] { unitId });
		Log.i("tag", "readingSql " + getSql() + " UnitID:" + unitId);
		return super.query();
	}

	/**
	 * The argument names the column to parse, not a version. The result is -1 when no non-server
	 * row exists or the value is not numeric.
	 */
	public final long getLatestOperationTime(String oldVersion) {
		String sql = " nFieldType = 30  and nShopID = " + getShopId() + " and  sFieldValue !='server' order by nOperationTime DESC limit 1";
		setSelection(sql, null);
		Cursor c = super.query();
		long lastOpTime = -1;
		if (c != null) {
			while (c.moveToNext()) {
				lastOpTime = -1;
				try {
					lastOpTime = Long.parseLong(c.getString(c.getColumnIndex(oldVersion)));
				} catch (Exception e) {
					// a non-numeric value leaves -1
				}
			}
		}
		c.close();
		return lastOpTime;
	}

}
