/*
 * Reads SMS signatures, the shop name and the ad-charge switch from t_string and T_SHOP through
 * the base helper's queryString and database. Each t_string lookup matches only active rows of
 * field type 23 by field name.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.db.DbHelperBase;

/*
 * 短信收件人与签名查询
 */
final class PartnerDb extends DbHelperBase {

	PartnerDb(Context context) {
		super(context);
	}

	// 用户的短信签名
	final String getUserSignature(String userID) {
		return queryString("select sFieldValue from t_string where nuserid=? and nfieldtype=23 and sFieldName='sms_signature' and sIsActive='Y'",
				new String[] { String.valueOf(userID) });
	}

	// 店铺的短信签名
	final String getShopSignature(String shopID) {
		// A shop-wide signature is the row with the shop id and no user id, which keeps it apart
		// from per-user rows.
		return queryString("select sFieldValue from t_string where nshopid=? and nuserid is null and nfieldtype=23 and sFieldName='sms_signature' and sIsActive='Y'",
				new String[] { String.valueOf(shopID) });
	}

	// 店铺名
	final String getShopName(String shopID) {
		return queryString("select sShopName from T_SHOP where _id=?", new String[] { String.valueOf(shopID) });
	}

	// 短信广告费已关闭时直接发送
	final boolean isSmsAllowed(String userID, String shopID) {
		// Order matters: the shop id binds the first placeholder and the user id the second.
		String[] values = { String.valueOf(shopID), String.valueOf(userID) };
		Cursor cursor = database.rawQuery(
				"select * from t_string where nshopid=? and nuserid=? and nfieldtype=23 and sFieldName='sms_ad_charge' and sFieldvalue='N' and sIsActive='Y'",
				values);
		// Any matching row means the charge is switched off ('N'), so sending is allowed; no row
		// gives false.
		boolean allowed = cursor.moveToFirst();
		cursor.close();
		return allowed;
	}
}
