/*
 * Fills in missing pinyin for products. It selects this shop's T_PRODUCT rows whose sText is null
 * or empty, converts sProductName with PinyinUtils.toPinyin and stores the result in sText. All
 * writes share one transaction on the helper's database: an exception rolls them all back and
 * returns false, and no pending rows returns true at once.
 */
package com.ixsalia.pinyin;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.pinyin.PinyinUtils;

public final class ProductPinyin {

	private Context context;
	private DatabaseHelper shopInfo;
	private long currentId;
	private String currentName;
	private long companyId;
	private long shopId;

	public ProductPinyin() {

	}

	public ProductPinyin(Context context, DatabaseHelper shopInfo) {
		this.context = context;
		this.shopInfo = shopInfo;
		companyId = shopInfo.shopId;
		shopId = shopInfo.shopId;
	}

	/**
	 * 1.查询未添加拼音的名称
	 * 
	 * 2.生成拼音
	 * 
	 * 3.保存到数据库
	 * 
	 * @return
	 */
	public boolean updatePinyin() {
		// SQLite ignores case in column names, so stext is the sText column. LIKE '%%' leaves out
		// rows with a null name.
		String sql = "select * from T_PRODUCT where nShopID='" + shopId
				+ "' and sProductName like '%%'  and (sText is null or stext='');";
		Cursor mCursor = shopInfo.database.rawQuery(sql, null);
		long cou = mCursor.getCount();
		if (cou == 0) {
			mCursor.close();
			return true;
		} else {

			mCursor.moveToFirst();
			shopInfo.database.beginTransaction();
			try {
				// Reads _id and name from the current row, then steps to the next row after each
				// update, for the counted number of rows.
				for (int i = 0; i < cou; i++) {

					currentId = mCursor.getLong(mCursor.getColumnIndex("_id"));
					currentName = mCursor.getString(mCursor
							.getColumnIndex("sProductName"));

					String simpleTxt = PinyinUtils.toPinyin(context,
							currentName);

					// nUpdateFlag gains 2 with null treated as 0, so null becomes 2 and 3 becomes
					// 5.
					String insertSql = "update T_PRODUCT set sText =?,nUpdateFlag= case when nUpdateFlag is null then 2 else  nUpdateFlag+2 end  where nShopID=? and _id=?";

					String[] params = new String[] { (simpleTxt),
							String.valueOf(shopId), String.valueOf(currentId) };

					shopInfo.database.execSQL(insertSql, params);

					mCursor.moveToNext();
				}

				shopInfo.database.setTransactionSuccessful();
				shopInfo.database.endTransaction();

			} catch (Exception e) {
				// Ending without the success mark rolls back every update in this run.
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
