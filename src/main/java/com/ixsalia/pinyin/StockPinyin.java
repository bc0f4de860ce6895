/*
 * Fills in missing pinyin for stock rows. It selects this shop's active T_STOCK rows whose sText
 * is null or empty, converts each sProductName with PinyinUtils.toPinyin and stores the result in
 * sText. All writes share one transaction, which an exception rolls back before false is returned.
 * Unlike the product and partner versions, it leaves nUpdateFlag unchanged.
 */
package com.ixsalia.pinyin;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.pinyin.PinyinUtils;

public final class StockPinyin {

	private Context context;
	private DatabaseHelper shopInfo;
	private long currentId = 0;
	private String currentName, text;
	private long companyId;
	private long shopId;

	public StockPinyin() {

	}

	public StockPinyin(Context context, DatabaseHelper shopInfo) {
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
		// Only active rows with a non-null sProductName and no sText are selected.
		String sql = "select * from T_STOCK where nShopID=" + shopId
				+ " and sProductName like '%%'  and (sText is null or sText='') and sIsActive='Y' ;";
		Cursor mCursor = shopInfo.database.rawQuery(sql, null);
		long cou = mCursor.getCount();
		if (cou == 0) {
			mCursor.close();
			return true;
		} else {

			mCursor.moveToFirst();
			shopInfo.database.beginTransaction();
			try {
				for (int i = 0; i < cou; i++) {

					currentId = mCursor.getLong(mCursor.getColumnIndex("_id"));
					currentName = mCursor.getString(mCursor
							.getColumnIndex("sProductName"));
					text = mCursor.getString(mCursor.getColumnIndex("sText"));
					// 获取拼音
					String simpleTxt = PinyinUtils.toPinyin(context,
							currentName);

					// The update also requires sIsActive='Y', so a row deactivated since the
					// select is not written.
					String insertSql = "update T_STOCK set sText =?  where nShopID=? and _id=? and sIsActive='Y' ";

					String[] params = new String[] { (simpleTxt),
							String.valueOf(shopId), String.valueOf(currentId) };

					shopInfo.database.execSQL(insertSql, params);

					mCursor.moveToNext();
				}
				shopInfo.database.setTransactionSuccessful();
				shopInfo.database.endTransaction();
			} catch (Exception e) {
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
