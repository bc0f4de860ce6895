/*
 * Splits an upload database into one SQLite file per non-empty table by attaching a new file,
 * copying that table into it with CREATE TABLE AS SELECT, and detaching it. It returns one map per
 * file with its path and table name, and returns an empty list when the database file is missing.
 */
package com.ixsalia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 把上传用的数据库按表拆成单独的文件，每个文件只含一张表
 */
public final class UploadRecordReader {

	/**
	 * @param dbPath 上传数据库文件
	 * @return 每张有数据的表一项：FileName 为拆出的文件，TableName 为表名
	 */
	public ArrayList<HashMap<String, String>> readUploadFiles(Context context, String dbPath) {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		// A missing file returns the empty list before anything is opened or created.
		if (!new File(dbPath).exists()) {
			return result;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		try {
			ArrayList<String> tables = new ArrayList<String>();
			// The android_metadata table is left out, so it never gets a file of its own.
			Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name<>'android_metadata'", null);
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
			c.close();
			for (String table : tables) {
				Cursor count = db.rawQuery("select count(*) from " + table, null);
				// A table with no rows produces no file and no entry.
				boolean hasRows = count.moveToFirst() && count.getLong(0) > 0;
				count.close();
				if (!hasRows) {
					continue;
				}
				// "/x/up.db" with table "T_A" gives "/x/up.db.T_A"; an old copy is deleted first,
				// so CREATE TABLE does not fail on an existing table.
				String partPath = dbPath + "." + table;
				new File(partPath).delete();
				// Attaching a path that does not exist creates the file.
				db.execSQL("attach database ? as part", new Object[] { partPath });
				try {
					// CREATE TABLE AS copies columns and rows but not constraints or indexes.
					db.execSQL("create table part." + table + " as select * from main." + table);
				} finally {
					// Detaching in finally frees the alias "part" for the next table, even when
					// the copy throws.
					db.execSQL("detach database part");
				}
				HashMap<String, String> record = new HashMap<String, String>();
				record.put("FileName", partPath);
				record.put("TableName", table);
				result.add(record);
			}
		} finally {
			db.close();
		}
		return result;
	}
}
