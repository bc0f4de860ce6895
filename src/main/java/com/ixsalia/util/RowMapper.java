/*
 * Callback contract that turns a cursor row, given its number, into a map.
 */
package com.ixsalia.util;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

public interface RowMapper {
	public abstract HashMap<String, Object> mapRow(Context context, Cursor cursor, int rowNum);
}
