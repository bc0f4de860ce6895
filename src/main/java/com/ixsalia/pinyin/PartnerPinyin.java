/*
 * Fills in missing pinyin for partners. It selects this shop's T_BPARTNER rows whose sField1 is
 * null or empty, converts each sName with PinyinUtils.toPinyin and writes the result to sField1.
 * All updates share one transaction on the helper's database, so an exception rolls back every row
 * and returns false. When no row is pending it returns true at once.
 */
package com.ixsalia.pinyin;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.pinyin.PinyinUtils;

public final class PartnerPinyin {

	private Context context;
	private DatabaseHelper shopInfo;
	private long currentId;
	private String currentName;
	private long companyId;
	private long shopId;

	/**
	 * Leaves shopInfo null; updatePinyin needs the two-argument constructor.
	 */
	public PartnerPinyin() {

	}

	public PartnerPinyin(Context context, DatabaseHelper shopInfo) {
		this.context = context;
		this.shopInfo = shopInfo;
		companyId = shopInfo.shopId;
		shopId = shopInfo.shopId;
	}

	public boolean updatePinyin() {
		String sql = "select * from T_BPARTNER where nShopID=" + shopId
				+ " and sName like '%%'  and (sField1 is null or sField1='');";
		Cursor mCursor = shopInfo.database.rawQuery(sql, null);
		long cou = mCursor.getCount();
		if (cou == 0) {
			mCursor.close();
			return true;
		} else {

			mCursor.moveToFirst();
			shopInfo.database.beginTransaction();
			try {
				// Loops over exactly the counted rows, moving the cursor forward after each
				// update.
				for (int i = 0; i < cou; i++) {

					currentId = mCursor.getLong(mCursor.getColumnIndex("_id"));
					currentName = mCursor.getString(mCursor
							.getColumnIndex("sName"));

					String simpleTxt = PinyinUtils.toPinyin(context,
							currentName);

					// nUpdateFlag gains 2 with null treated as 0, so null becomes 2 and 3 becomes
					// 5.
					String insertSql = "update T_BPARTNER set sField1 =?,nUpdateFlag= case when nUpdateFlag is null then 2 else  nUpdateFlag+2 end  where nShopID=? and _id=?";

					String[] params = new String[] { (simpleTxt),
							String.valueOf(shopId), String.valueOf(currentId) };

					shopInfo.database.execSQL(insertSql, params);

					mCursor.moveToNext();
				}
				shopInfo.database.setTransactionSuccessful();
				shopInfo.database.endTransaction();

			} catch (Exception e) {
				// endTransaction without the success mark discards every update made so far.
				e.printStackTrace();
				shopInfo.database.endTransaction();
				mCursor.close();
				return false;
			}
			mCursor.close();
			return true;
		}
	}

}
