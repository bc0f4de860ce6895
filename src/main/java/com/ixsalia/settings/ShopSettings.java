/*
 * Reads the shop id, user id and all-data-downloaded flag from the settings preferences into
 * static fields on construction. As a result, isAllDataDownloaded reports what the last
 * constructed instance loaded, and false before any instance exists. isGlobalProductTypeEnabled
 * reads a separate preferences file. checkActiveField queries t_string for an active row belonging
 * to the current shop.
 */
package com.ixsalia.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;

/**
 * 商店设置文件
 */
public final class ShopSettings {
	private static String shopId = "";
	private static String userId = "";
	private static boolean allDataDownloaded = false;
	private static boolean hasActiveFieldCache = false;
	public android.content.SharedPreferences preferences = null;
	private Context context = null;

	public ShopSettings(Context context) {
		preferences = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		this.context = context;
		shopId = preferences.getString("shop_id", "1");
		userId = preferences.getString("user_id", "1");
		allDataDownloaded = preferences.getBoolean("allDataDownloadedFlag",
				false);
	}

	public static boolean isGlobalProductTypeEnabled(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
		return preferences.getBoolean("cf_showGlobalProductTypeConf", false);
	}

	public static boolean isAllDataDownloaded() {
		return allDataDownloaded;
	}

	/**
	 * Returns true when t_string has at least one row with the helper's shop id, nFieldType 220001
	 * and sIsActive "Y". The result is also stored in the static cache field.
	 */
	public final boolean checkActiveField() {
		DatabaseHelper dbHelper = new DatabaseHelper(this.context);
		String selection = "( nShopID=? and nFieldType=220001" + " and sIsActive=?)";
		String[] selectionArgs = new String[] {
				"" + dbHelper.shopId,
				"Y" };
		Cursor c = dbHelper.database.rawQuery(
				"select _id from t_string where "
								+ selection,
						selectionArgs);
		if (c.moveToFirst())
			hasActiveFieldCache = true;
		else
			hasActiveFieldCache = false;
		c.close();

		dbHelper.close();
		return hasActiveFieldCache;
	}
}
