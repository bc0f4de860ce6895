/*
 * Reads and writes per-shop order numbering settings. Each public call opens the shared helper,
 * runs its query and closes the helper. Every read goes through query, which puts the current
 * shop's row before the global row with no shop and takes the first. The write path, save, merges
 * the given values into that row, then updates the shop's own row or inserts one when only the
 * global row exists.
 */
package com.ixsalia.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.ixsalia.db.IxsaliaDbHelper;

import java.util.Date;

/**
 * 单号设置：每个门店、每种业务类型在 T_ORDERNUMBER 中一行，记前缀、是否自动编号和当天的流水号。
 * 自动编号的单号为 前缀 + yyyyMMdd + 三位流水号，流水号每天从 1 开始。
 */
public final class OrderNoSettings {

	private static String shopId(Context context) {
		// The shop id comes from the settings preferences, or "-1" when none is stored.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("shop_id", "-1");
	}

	private static String today() {
		return DateFormat.format("yyyyMMdd", new Date()).toString();
	}

	/** 本店该类型的设置行；没有时取全局默认行 */
	private static Cursor query(SQLiteDatabase db, Context context, String type) {
		// order by nShopID is null sorts false (0) before true (1), so the shop's row comes first
		// and the global default second.
		return db.rawQuery("select sPrefix, sIsActive, nSequence, nDate, nShopID from T_ORDERNUMBER where nBusinessType=? and (nShopID=? or nShopID is null) order by nShopID is null",
				new String[] { type, shopId(context) });
	}

	/** 是否自动编号 */
	public static boolean isSequenceEnabled(Context context, String type) {
		IxsaliaDbHelper helper = IxsaliaDbHelper.getInstance(context);
		Cursor c = query(helper.getWritableDatabase(), context, type);
		// No row counts as enabled, and only an explicit "N" turns numbering off, so null and "Y"
		// both mean on.
		boolean enabled = !c.moveToFirst() || !"N".equals(c.getString(1));
		c.close();
		helper.close();
		return enabled;
	}

	/** 单号前缀 */
	public static String getOrderNoPrefix(Context context, String type) {
		IxsaliaDbHelper helper = IxsaliaDbHelper.getInstance(context);
		Cursor c = query(helper.getWritableDatabase(), context, type);
		// Empty string when there is no row or the prefix is null.
		String prefix = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		c.close();
		helper.close();
		return prefix;
	}

	/** 某天（yyyyMMdd）下一张单据的流水号 */
	public static long getSequence(Context context, String type, String day) {
		IxsaliaDbHelper helper = IxsaliaDbHelper.getInstance(context);
		Cursor c = query(helper.getWritableDatabase(), context, type);
		long sequence = 1;
		// The stored count is used only from the shop's own row, only for the asked day and only
		// when it is positive. nDate today with nSequence 7 gives 7, but a row from yesterday
		// gives 1, which restarts numbering each day.
		if (c.moveToFirst() && !c.isNull(4) && day.equals(c.getString(3)) && c.getLong(2) > 0) {
			sequence = c.getLong(2);
		}
		c.close();
		helper.close();
		return sequence;
	}

	/** 今天下一张单据的流水号 */
	public static long getSequence(Context context, String type) {
		return getSequence(context, type, today());
	}

	/** 今天下一张单据的单号 */
	public static String getOrderNo(Context context, String type) {
		// %03d pads to three digits without cutting, so 7 gives 007 and 1234 stays 1234.
		return getOrderNoPrefix(context, type) + today() + String.format("%03d", getSequence(context, type));
	}

	/** 记下今天下一张单据的流水号 */
	public static void setSequence(Context context, String type, long sequence) {
		// Passing a null prefix and flag keeps both and stamps today's date with the new count.
		save(context, type, null, null, sequence);
	}

	/** 保存本店该类型的前缀和是否自动编号 */
	public static void saveSettings(Context context, String type, String prefix, boolean enabled) {
		// A sequence of -1 keeps the stored count and its date.
		save(context, type, prefix, enabled ? "Y" : "N", -1);
	}

	private static void save(Context context, String type, String prefix, String active, long sequence) {
		IxsaliaDbHelper helper = IxsaliaDbHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String shop = shopId(context);
		Cursor c = query(db, context, type);
		// Only a row with a shop id counts as this shop's own; the global default is read for old
		// values but never updated here.
		boolean own = c.moveToFirst() && !c.isNull(4);
		String oldPrefix = c.getCount() > 0 ? c.getString(0) : "";
		String oldActive = c.getCount() > 0 ? c.getString(1) : "Y";
		// Without any row the defaults are an empty prefix, enabled, count 1 and today.
		long oldSequence = c.getCount() > 0 && !c.isNull(2) ? c.getLong(2) : 1;
		String oldDate = c.getCount() > 0 ? c.getString(3) : today();
		c.close();
		Object[] args = { prefix == null ? oldPrefix : prefix, active == null ? oldActive : active, sequence < 0 ? oldSequence : sequence,
				sequence < 0 ? oldDate : today(), System.currentTimeMillis(), shop, type };
		if (own) {
			// nIsUpdated resets to 0, and nUpdateFlag grows by 2 on each save, starting at 2 from
			// null.
			db.execSQL("update T_ORDERNUMBER set sPrefix=?, sIsActive=?, nSequence=?, nDate=?, nIsUpdated=0, nOperationTime=?, "
					+ "nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID=? and nBusinessType=?", args);
		} else {
			// The new row's id is the current millis plus a random 0 to 999, and the user comes
			// from settings ("-1" if none). The description is copied from the global row of the
			// same type.
			db.execSQL("insert into T_ORDERNUMBER(sPrefix, sIsActive, nSequence, nDate, nOperationTime, nShopID, nBusinessType, _id, nUserID, nIsUpdated, nUpdateFlag, sPlatform, sBusinessTypeDescription) "
					+ "values (?,?,?,?,?,?,?,?,?,0,0,'android',(select sBusinessTypeDescription from T_ORDERNUMBER where nShopID is null and nBusinessType=?))",
					new Object[] { args[0], args[1], args[2], args[3], args[4], shop, type, System.currentTimeMillis() + (long) (Math.random() * 1000),
							context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("user_id", "-1"), type });
		}
		helper.close();
	}
}
