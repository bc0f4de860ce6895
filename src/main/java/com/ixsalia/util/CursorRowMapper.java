/*
 * Copies the cursor's current row into a map, reading each column with the getter for its declared
 * type and keying it by name.
 */
package com.ixsalia.util;

import android.database.Cursor;

import java.util.Map;

public final class CursorRowMapper {

    /**
     * fill a map with the columns value
     */
    public static void fillMap(Cursor cursor, int[] columnIndices, int[] columnTypes, String[] columnNames, Map<String, Object> map) {
        // The three arrays are parallel and walked by position; the count comes from
        // columnIndices, so columnTypes and columnNames need at least as many entries.
        final int fetchItemCount = columnIndices.length;
        String fieldName;
        int columnIndex;
        for (int i = 0; i < fetchItemCount; i++) {
            fieldName = columnNames[i];
            final int columnType = columnTypes[i];
            columnIndex = columnIndices[i];
            final Object value;
            switch (columnType) {
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(columnIndex);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(columnIndex);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = cursor.getString(columnIndex);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(columnIndex);
                    break;
                default:
                    // Entries put before an unknown type stops the loop stay in the map.
                    throw new IllegalArgumentException("Unknown column type");
            }
            // Integers and floats are stored as their String text (a long 42 as "42"), blobs as
            // byte arrays and nulls as null; a repeated name keeps the last value.
            if (value == null) {
                map.put(fieldName, null);
            } else if (value instanceof byte[]) {
                map.put(fieldName, value);
            } else {
                map.put(fieldName, value.toString());
            }
        }
    }
}
