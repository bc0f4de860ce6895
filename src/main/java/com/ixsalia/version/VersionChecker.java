/*
 * Checks whether a database file is version-compatible with the app. The constructor opens or
 * creates the file at dbPath and reads the version row from T_STRING. It then parses that value
 * and the app version as floats and sets compatible when the database version is not higher. For
 * example, database 2.1 against app 2.3 is compatible.
 */
package com.ixsalia.version;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.milestone.DatabaseHelper;

public final class VersionChecker extends DatabaseHelper{
	public boolean compatible = false;//是否数据库版本已经兼容
	float dbVersion = 0f;//数据库版本
	float appVersion = 0f;//app版本
	public String dbPath = "";

	public VersionChecker(Context context, String dbpath) {
		super(context);
		dbPath = dbpath;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		Cursor c2 = db.rawQuery("select sFieldValue from T_STRING "
				+ "where nFieldType=0 and sFieldName='version';", null);
		String sVersion = "";
		if (c2.moveToFirst()) {
			sVersion = c2.getString(0);
		} 
		c2.close();
		// If no version row exists, sVersion stays empty and parseFloat throws
		// NumberFormatException.
		dbVersion = Float.parseFloat(sVersion);
		db.close();
		appVersion = Float.parseFloat(getAppVersion());
		compatible = false;
		if (dbVersion <= appVersion) {
			compatible = true;
		} 
	}

}
