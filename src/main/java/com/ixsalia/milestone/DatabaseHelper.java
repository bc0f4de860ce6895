/*
 * Wraps the app's SQLite database for one shop and user, whose ids, language and decimal setting
 * are read from shared preferences when the helper is built. Methods cover login and users,
 * products and stock movements, lookups in the T_STRING code table, warehouses and partners, sync
 * export and import, and report queries. Most reads go through queryLong, queryDouble and
 * queryString, and most writes set nIsUpdated to 0 so the sync export picks the row up. Stock
 * changes go through addProductStock, which writes a T_PRODUCTDOC row and updates T_PRODUCT and
 * T_STOCK in one transaction. Report queries share the orderType field, which setOrderType or the
 * report wrappers set before the SQL is built.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.db.IxsaliaDbHelper;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 数据库帮助类：打开应用的 ixsalia.db，门店、用户、语言取自 settings
 */
public class DatabaseHelper {
	/** 未上传标记 */
	public static final String UPDATE_ISUPDATE_FALSE = "0";

	/**
	 * Kept for preferences, string resources and the app data directory.
	 */
	public Context context;
	/**
	 * Writable database from the shared open helper; every query and statement in this class runs
	 * on it.
	 */
	public SQLiteDatabase db;
	/**
	 * Points to the same database object as db.
	 */
	public SQLiteDatabase database;
	/**
	 * Current shop id from the "shop_id" preference; -1 when the value is missing or not a number.
	 * It is bound into almost every query so each shop sees only its own rows.
	 */
	public long shopId;
	/**
	 * Current user id, read the same way as shopId and written as nUserID on new rows.
	 */
	public long userId;
	/**
	 * Language code, "zh" by default; it filters T_STRING rows by sText and is stored as sText on
	 * new types.
	 */
	public String language;
	/**
	 * Written to the sPlatform column of every row this class inserts.
	 */
	public String platform = "android";
	public String isUpdated = UPDATE_ISUPDATE_FALSE;
	/**
	 * Digits passed to SQLite round() in the report and stock queries; 0 when the preference holds
	 * anything but digits.
	 */
	public int decimalPlaces;
	public long defaultProductType = 500000L;
	public long defaultProductStatus = 600001L;
	public long defaultCurrency = 200001L;
	/**
	 * Id of the shop's active default move-in warehouse found at construction, or -1 if there is
	 * none.
	 */
	public long defaultWarehouseId;
	/** 单号：addProductStock 写入单据的 sOrderNo */
	public String orderNo;
	/** 报表的业务类型（setOrderType 按名称设定） */
	private long orderType = 100001L;

	/**
	 * Null after close(); markUploaded checks for null to reopen the database.
	 */
	private IxsaliaDbHelper openHelper;

	/**
	 * Reads settings before opening the database, because the default-warehouse lookup at the end
	 * binds shopId.
	 */
	public DatabaseHelper(Context context) {
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		shopId = toLong(settings.getString("shop_id", "-1"));
		userId = toLong(settings.getString("user_id", "-1"));
		language = settings.getString("language", "zh");
		// The decimal setting lives in the package's default preference file, not in "settings".
		String digits = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
				.getString("cf_DecimalPointSetting", "2");
		// Only a string of digits is parsed, so "3" gives 3, while "" or "-1" give 0.
		decimalPlaces = digits.matches("[0-9]+") ? Integer.parseInt(digits) : 0;
		// The helper instance comes from IxsaliaDbHelper.getInstance, and close() hands it back
		// through openHelper.close().
		openHelper = IxsaliaDbHelper.getInstance(context);
		db = openHelper.getWritableDatabase();
		database = db;
		// Needs db to be set already; the first matching row wins if several warehouses are
		// flagged as default.
		defaultWarehouseId = queryLong("select _id from T_WAREHOUSE where nShopID=? and sIsActive='Y' and sIsDefaultMoveIn='Y'",
				new String[] { shopId + "" }, -1);
	}

	/**
	 * Turns a preference string into an id, mapping any unparsable value to -1, the same as the
	 * missing-value default.
	 */
	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 关闭数据库（引用计数） */
	public void close() {
		// The null check makes a second call a no-op; db still points at the old database object
		// afterwards.
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
	}

	/**
	 * Last key handed out, shared by every instance in the process.
	 */
	private static long lastId;

	/** 生成主键：当前毫秒数加 0-999 的随机数，且大于上次生成的主键 */
	public long createId() {
		// Locks on the class rather than the instance because lastId is static.
		synchronized (DatabaseHelper.class) {
			// For example, with lastId 1800, a clock of 1500 and a random part of 50, the sum 1550
			// is not above lastId, so 1801 is used instead; keys stay strictly increasing even
			// within one millisecond.
			long id = System.currentTimeMillis() + (long) (Math.random() * 1000);
			if (id <= lastId) {
				id = lastId + 1;
			}
			lastId = id;
			return id;
		}
	}

	/**
	 * Ends the current transaction without marking it successful, so its changes are rolled back.
	 */
	protected void onError() {
		db.endTransaction();
	}

	/**
	 * Returns column 0 of the first row, or def when there is no row or the value is SQL NULL; the
	 * cursor is closed before returning.
	 */
	protected final long queryLong(String sql, String[] args, long def) {
		Cursor c = db.rawQuery(sql, args);
		long result = def;
		// An aggregate such as sum() over no rows yields a row holding NULL, so this check is what
		// makes the default apply then.
		if (c.moveToFirst() && !c.isNull(0)) {
			result = c.getLong(0);
		}
		c.close();
		return result;
	}

	/**
	 * Same pattern as queryLong with 0 as the fixed default, so an empty sum reads as 0.
	 */
	protected final double queryDouble(String sql, String[] args) {
		Cursor c = db.rawQuery(sql, args);
		double result = 0;
		if (c.moveToFirst() && !c.isNull(0)) {
			result = c.getDouble(0);
		}
		c.close();
		return result;
	}

	/**
	 * Same pattern with "" as the default, so callers never get null.
	 */
	protected final String queryString(String sql, String[] args) {
		Cursor c = db.rawQuery(sql, args);
		String result = "";
		if (c.moveToFirst() && !c.isNull(0)) {
			result = c.getString(0);
		}
		c.close();
		return result;
	}

	/**
	 * Formats ids for the String[] bind arguments that rawQuery needs.
	 */
	private String s(long v) {
		return String.valueOf(v);
	}

	/**
	 * Converts argument lists built step by step into the array form rawQuery takes.
	 */
	private static String[] array(ArrayList<String> args) {
		return args.toArray(new String[args.size()]);
	}

	/** 应用版本名 */
	protected String getAppVersion() {
		// Falls back to "0" when the package cannot be found.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** 数据库版本（T_STRING version） */
	protected String currentVersion() {
		// Reads the single global T_STRING row of type 0 named "version"; "" when absent.
		return queryString("select sFieldValue from T_STRING where nFieldType=0 and sFieldName='version'", null);
	}

	// ------------------------------------------------------------------ 用户与登录

	/**
	 * 本地登录检查
	 * @return {门店ID, 用户ID}；-1 密码错误，-2 本地无此帐号需联网登录
	 */
	public long[] checkLogin(String phone, String password) {
		// Several users can share a phone number, so every row is checked.
		Cursor c = db.rawQuery("select _id, nShopID, sUserPassword from T_USER where sUserPhone=?", new String[] { phone });
		// {-2,-2} stays only when no user has this phone.
		long[] result = { -2, -2 };
		if (c.moveToFirst()) {
			// At least one account exists, so the result now defaults to "wrong password".
			result = new long[] { -1, -1 };
			// If the digest algorithm is missing, the plain password is also used as the hashed
			// form.
			String hashed = password;
			try {
				hashed = DigestUtil.digest(password);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// Accepts a stored value equal to either the plain text or its digest; the first
			// matching row supplies {nShopID, _id}.
			do {
				String stored = c.getString(2);
				// A null stored password never matches.
				if (stored != null && (stored.equals(password) || stored.equals(hashed))) {
					result = new long[] { c.getLong(1), c.getLong(0) };
					break;
				}
			} while (c.moveToNext());
		}
		c.close();
		return result;
	}

	/** 按ID查询用户 */
	public Cursor queryUser(long id) {
		return db.rawQuery("select * from T_USER where _id=?", new String[] { s(id) });
	}

	/**
	 * Checks the password of one user by id with the same plain-or-digest rule as checkLogin;
	 * false when the user does not exist.
	 */
	public boolean checkPassword(long id, String password) {
		Cursor c = queryUser(id);
		boolean ok = false;
		if (c.moveToFirst()) {
			// Looks the column up by name because queryUser selects every column.
			String stored = c.getString(c.getColumnIndex("sUserPassword"));
			String hashed = password;
			try {
				hashed = DigestUtil.digest(password);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			ok = stored != null && (stored.equals(password) || stored.equals(hashed));
		}
		c.close();
		return ok;
	}

	/**
	 * Digest used for stored passwords; if the algorithm is unavailable, the plain text is
	 * returned and stored as is.
	 */
	private String hash(String password) {
		try {
			return DigestUtil.digest(password);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return password;
		}
	}

	/** 修改用户密码 */
	public void updateUserPassword(long id, String password) {
		// Each change adds 2 to nUpdateFlag, so a null flag becomes 2 and 2 becomes 4;
		// nIsUpdated=0 queues the row for upload.
		db.execSQL("update T_USER set sUserPassword=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { hash(password), id });
	}

	/** 老板修改密码：用户和门店密码一起改 */
	public void updateOwnerPassword(long shop, long id, String password) {
		// The user row and the shop row are updated by separate statements with no transaction
		// around them.
		updateUserPassword(id, password);
		db.execSQL("update T_SHOP set sShopPassword=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { hash(password), shop });
	}

	/** 忘记密码后按手机号记录当前用户 */
	public void updatePhone(String phone) {
		// commit() writes the preference synchronously before returning.
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("user_phone", phone).commit();
	}

	/** 修改用户的名称、状态（nDeletionFlag）、备注和邮箱 */
	public void updateUser(long id, String name, long deletionFlag, String text, String mail) {
		// nDeletionFlag here comes straight from the caller; other queries treat the value 1 as
		// deleted.
		db.execSQL("update T_USER set sUserName=?, nDeletionFlag=?, sText=?, sMail=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { name, deletionFlag, text, mail, id });
	}

	/**
	 * Changes the contact fields, including the login phone that checkLogin matches on.
	 */
	public void updateUserInfo(long id, String name, String phone, String mail, String text) {
		db.execSQL("update T_USER set sUserName=?, sUserPhone=?, sMail=?, sText=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { name, phone, mail, text, id });
	}

	/** 新建员工，返回用户ID */
	public long createUser(String name, String phone, String password, long shop, long role, String mail, String text) {
		// New users start with nIsUpdated and nUpdateFlag at 0, so the next export includes them.
		long id = createId();
		// nDateTime and nOperationTime both take the current time; getTrialStartTime later reads
		// nDateTime of the shop owner.
		db.execSQL("insert into T_USER(_id, nShopID, sUserName, sUserPhone, sUserPassword, sMail, nUserRole, sText, nDateTime, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,0,0,?,?)",
				new Object[] { id, shop, name, phone, hash(password), mail, role, text, System.currentTimeMillis(), System.currentTimeMillis(), platform });
		return id;
	}

	/**
	 * Hard delete with no sync flag, used by recordFailedAccount.
	 */
	public void deleteUser(long id) {
		db.execSQL("delete from T_USER where _id=?", new Object[] { id });
	}

	/**
	 * 注册门店及其老板
	 * @return {门店ID, 用户ID}
	 */
	public long[] createShopAndUser(String shopName, String contact, String shopPassword, long industry, String address,
			String phone, String password, long role, String mail, String inviter) {
		// The shop key is made before the user key, so the user id is always larger.
		long shop = createId();
		long now = System.currentTimeMillis();
		// The transaction covers both inserts; if the shop insert throws, the user row is rolled
		// back too and the exception reaches the caller.
		db.beginTransaction();
		try {
			// The phone serves as both user name and phone, and inviter is stored as the user's
			// sText.
			long user = createUser(phone, phone, password, shop, role, mail, inviter);
			// The shop row refers to itself through nShopID and to its owner through nUserID,
			// which getTrialStartTime joins on.
			db.execSQL("insert into T_SHOP(_id, sShopName, sShopContact, sShopPassword, nShopIndustry, sShopAddress, nShopStatus, sText, nShopID, nUserID, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,1,?,?,?,0,0,?,?)",
					new Object[] { shop, shopName, contact, hash(shopPassword), industry, address, inviter, shop, user, now, platform });
			db.setTransactionSuccessful();
			return new long[] { shop, user };
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLite's internal rowid for the user, or -1 when the user does not exist.
	 */
	public long queryRowId(long id) {
		return queryLong("select rowid from T_USER where _id=?", new String[] { s(id) }, -1);
	}

	/** 地区/行业ID（T_STRING 17） */
	public long getRegionId(String name) {
		// Looks up by name among type-17 rows only; -1 when there is no match.
		return queryLong("select _id from T_STRING where sFieldName=? and nFieldType=17", new String[] { name }, -1);
	}

	/** 登录后刷新：重读当前门店和用户的ID */
	public void refreshAfterLogin() {
		// Only shopId and userId are reread; defaultWarehouseId and language keep the values found
		// at construction.
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		shopId = toLong(settings.getString("shop_id", "-1"));
		userId = toLong(settings.getString("user_id", "-1"));
	}

	/**
	 * Writes to the current userId and marks the row for upload without changing nUpdateFlag.
	 */
	public void setChargeTemplate(int template) {
		db.execSQL("update T_USER set nChargeTemplate=?, nIsUpdated=0 where _id=?", new Object[] { template, userId });
	}

	/** 仅手机版：本店未开通网页版 */
	public boolean isMobileOnly() {
		// Returns true unless the shop has a web_version row whose value is '1', so a missing row
		// or a '0' both count as mobile only.
		return queryLong("select count(*) from T_STRING where nFieldType=220001 and sFieldName='web_version' and sFieldValue='1' and nShopID=?",
				new String[] { s(shopId) }, 0) == 0;
	}

	/** 记下本店是否开通网页版（T_STRING 220001 web_version） */
	public void setWebVersionEnabled(boolean enabled) {
		// Deleting first keeps one web_version row per shop; the delete and insert are not in one
		// transaction.
		db.execSQL("delete from T_STRING where nFieldType=220001 and nShopID=? and sFieldName='web_version'", new Object[] { shopId });
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,220001,'web_version',?,'Y',?,?,0,?,?)",
				new Object[] { createId(), enabled ? "1" : "0", shopId, userId, System.currentTimeMillis(), platform });
	}

	// ------------------------------------------------------------------ 余额与试用

	/** 用户余额（充值流水之和） */
	public double getUserBalance(long id) {
		// Balance is the sum of all charge rows for the user, 0 when there are none.
		return queryDouble("select sum(fChargeAmount) from T_USERCHARGEDOC where nUserID=?", new String[] { s(id) });
	}

	/**
	 * Same sum as getUserBalance, returned as a cursor with the column named fUserAmount.
	 */
	public Cursor queryUserAccount(long id) {
		return db.rawQuery("select sum(fChargeAmount) as fUserAmount from T_USERCHARGEDOC where nUserID=?", new String[] { s(id) });
	}

	/**
	 * Newest charge first, so the first row is the channel used last.
	 */
	public Cursor queryUserChannel(long id) {
		return db.rawQuery("select nChannelID from T_USERCHARGEDOC where nUserID=? and nChannelID is not null order by nChargeTime desc",
				new String[] { s(id) });
	}

	/** 美元金额换算人民币 */
	public double convertToCny(double amount) {
		// Multiplies by the fixed factor 5; for example 12.5 becomes 62.5.
		return amount * 5;
	}

	/** 试用开始时间：老板注册时间 */
	public long getTrialStartTime() {
		// Joins the shop to its owner through T_SHOP.nUserID; 0 when either row is missing.
		return queryLong("select T_USER.nDateTime from T_USER, T_SHOP where T_SHOP._id=? and T_USER._id=T_SHOP.nUserID",
				new String[] { s(shopId) }, 0);
	}

	/** 充值后把用户行标记为待上传 */
	public void updateUserCharge(long id) {
		// Changes no data, only queues the user row for upload and adds 2 to nUpdateFlag.
		db.execSQL("update T_USER set nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?", new Object[] { id });
	}

	// ------------------------------------------------------------------ 初始数据

	public boolean hasWarehouse() {
		// Only active warehouses of the current shop count.
		return queryLong("select count(*) from T_WAREHOUSE where nShopID=? and sIsActive='Y'", new String[] { s(shopId) }, 0) > 0;
	}

	/** 新建仓库（默认出入库） */
	public long createWarehouse(String name, String description, String number, String address, String text) {
		// The new warehouse is flagged as default for both moving in and moving out; other
		// warehouses keep their flags and defaultWarehouseId is not updated.
		long id = createId();
		db.execSQL("insert into T_WAREHOUSE(_id, nShopID, nUserID, sName, sDescription, sNumber, sAddress, sText, sIsActive, sIsDefaultMoveIn, sIsDefaultMoveOut, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,'Y','Y','Y',0,0,?,?)",
				new Object[] { id, shopId, userId, name, description, number, address, text, System.currentTimeMillis(), platform });
		return id;
	}

	/** 确保数据库表和初始数据存在：执行建库脚本（只建缺少的表，只补缺少的行） */
	public void ensureTables() {
		// Delegates to IxsaliaDbHelper.runSchema on the open database.
		IxsaliaDbHelper.runSchema(context, db);
	}

	/**
	 * Removes the shop's documents, stock, orders and templates and zeroes product quantities,
	 * keeping the products themselves; returns true or throws.
	 */
	public boolean cleanData(String tag) {
		// One transaction, so a failure leaves every table as it was.
		db.beginTransaction();
		try {
			String[] args = { s(shopId) };
			db.execSQL("delete from T_PRODUCTDOC where nShopID=?", args);
			db.execSQL("delete from T_STOCK where nShopID=?", args);
			db.execSQL("delete from T_ORDER where nShopID=?", args);
			db.execSQL("delete from T_TEMPLATE where nShopID=?", args);
			// Products are kept but reset to 0 stock and queued for upload.
			db.execSQL("update T_PRODUCT set nStockQty=0, nIsUpdated=0 where nShopID=?", args);
			// Runs inside the same transaction, so the mark is rolled back together with the
			// deletions.
			insertCleanMark(tag);
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/** 记录清空数据标记（T_STRING 30） */
	public boolean insertCleanMark(String tag) {
		// The tag goes into sFieldName and the current time in milliseconds, as text, into
		// sFieldValue; always returns true.
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,30,?,?,'Y',?,?,0,?,?)",
				new Object[] { createId(), tag, System.currentTimeMillis() + "", shopId, userId, System.currentTimeMillis(), platform });
		return true;
	}

	// ------------------------------------------------------------------ 产品

	public Cursor queryProduct(String id) {
		// The id is bound as text, and the shop filter keeps other shops' products out.
		return db.rawQuery("select * from T_PRODUCT where _id=? and nShopID=?", new String[] { id, s(shopId) });
	}

	public Cursor queryByBarcode(String barcode) {
		// Only products with status 600001 are returned, so products deleted through deleteProduct
		// are not found.
		return db.rawQuery("select * from T_PRODUCT where sBarcode=? and nShopID=? and nProductStatus=600001", new String[] { barcode, s(shopId) });
	}

	public Cursor getProductByName(String name) {
		return db.rawQuery("select * from T_PRODUCT where sProductName=? and nShopID=? and nProductStatus=600001", new String[] { name, s(shopId) });
	}

	/** 产品列表，按名称、条码或拼音检索；mode 1 显示进价，否则售价（fStockPrice 列） */
	public Cursor queryProducts(String key, int mode) {
		// The key is inserted into the LIKE pattern unescaped, so % or _ typed by the user act as
		// wildcards.
		String like = "%" + key + "%";
		// The localized label is bound as a constant column so every row carries it.
		String label = context.getString(mode == 1 ? R.string.stock_buyPriceLabel : R.string.stock_salePriceLabel);
		// The price column is chosen by mode before binding, because column names cannot be bound;
		// for example mode 1 exposes fBuyPrice as fStockPrice.
		return db.rawQuery("select _id, sProductName, sBarcode, fBuyPrice, fSalePrice, nStockQty, ? as sPriceLabel, "
				+ (mode == 1 ? "fBuyPrice" : "fSalePrice") + " as fStockPrice from T_PRODUCT where nShopID=? and nProductStatus=600001"
				+ " and (sProductName like ? or sBarcode like ? or sText like ?) order by sProductName",
				new String[] { label, s(shopId), like, like, like });
	}

	/** 新建产品，返回产品ID */
	public long insertProduct(long shop, String name, String description, long type, long status, double showPrice,
			double buyPrice, double stockPrice, double salePrice, String barcode, String image, long unit, long stockQty,
			long currency, long user, String text) {
		// The caller supplies every column including shop, user and starting stock; the new row is
		// queued for upload.
		long id = createId();
		db.execSQL("insert into T_PRODUCT(_id, nShopID, sProductName, sProductDescription, nProductType, nProductStatus, fShowPrice, fBuyPrice, fStockPrice, fSalePrice, sBarcode, sImage, nProductUnit, nStockQty, nCurrency, nUserID, sText, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,0,?,?)",
				new Object[] { id, shop, name, description, type, status, showPrice, buyPrice, stockPrice, salePrice, barcode, image, unit,
						stockQty, currency, user, text, System.currentTimeMillis(), platform });
		return id;
	}

	/**
	 * Leaves fStockPrice and nStockQty untouched; stock is changed only through addProductStock.
	 */
	public void updateProduct(String name, long type, double showPrice, double buyPrice, String description, long status,
			double salePrice, String barcode, long unit, long id) {
		db.execSQL("update T_PRODUCT set sProductName=?, nProductType=?, fShowPrice=?, fBuyPrice=?, sProductDescription=?, nProductStatus=?, fSalePrice=?, sBarcode=?, nProductUnit=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { name, type, showPrice, buyPrice, description, status, salePrice, barcode, unit, id });
	}

	/** 产品改名后同步库存表中的名称 */
	public void updateProductName(String name, long id) {
		// T_STOCK keeps its own copy of the product name, so a rename must be copied there for the
		// current shop.
		db.execSQL("update T_STOCK set sProductName=?, nIsUpdated=0 where nProductID=? and nShopID=?", new Object[] { name, id, shopId });
	}

	public void updateProductUnit(long unit, long id) {
		// Changes only the unit and bumps the sync flags.
		db.execSQL("update T_PRODUCT set nProductUnit=?, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { unit, id });
	}

	/** 删除产品：状态改为停用 */
	public void deleteProduct(long id) {
		// A soft delete: the row stays, and queries that filter on status 600001 stop returning
		// it.
		db.execSQL("update T_PRODUCT set nProductStatus=600003, nIsUpdated=0, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=?",
				new Object[] { id });
	}

	/**
	 * The product's running total across warehouses; 0 when the product is missing or belongs to
	 * another shop.
	 */
	public double getProductStockQty(long id) {
		return queryDouble("select nStockQty from T_PRODUCT where _id=? and nShopID=?", new String[] { s(id), s(shopId) });
	}

	/**
	 * Reads fStockPrice, which insertProduct sets and updateProduct does not change.
	 */
	public double getProductStockPrice(long id) {
		return queryDouble("select fStockPrice from T_PRODUCT where _id=? and nShopID=?", new String[] { s(id), s(shopId) });
	}

	/**
	 * 写一条出入库单据并更新产品和仓库库存
	 */
	public boolean addProductStock(long shop, long transacType, long productId, String productName, double qty, long unit,
			double price, double amount, double stockAmount, long inventoryId, long user, long partnerId, String contact,
			String mobile, long warehouseId, long dateTime, String text) {
		// The direction comes from the business type's T_STRING row, 300001 when no such row
		// exists.
		long direction = getStockDirection(transacType);
		// Turns quantity into a signed change: for qty 5, direction 300001 gives +5, 300002 gives
		// -5, and any other value gives 0.
		double signed = direction == 300001L ? qty : direction == 300002L ? -qty : 0;
		// The document insert and both stock updates succeed or fail together.
		db.beginTransaction();
		try {
			// Read inside the transaction so the new total is based on the current row; with 12 in
			// stock and -5 the result is 7.
			double stockQty = getProductStockQty(productId) + signed;
			// The document stores the running total after the move, with fReceived at 0 and
			// sOrderNo taken from the orderNo field, which callers set beforehand.
			db.execSQL("insert into T_PRODUCTDOC(_id, nShopID, nUserID, nProductTransacType, nStcokDirection, nProductID, sProductName, nProductQty, nStockQty, nProductUnit, fPrice, fAmount, fStockAmount, fReceived, nPhysicalInventoryID, nBPartnerID, sBPartnerContact, sBPartnerMobile, nWarehouseID, nDateTime, sText, sOrderNo, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,?,?,?,?,0,?,?,?,?,?,?,?,?,0,0,?,?)",
					new Object[] { createId(), shop, user, transacType, direction, productId, productName, qty, stockQty, unit, price, amount,
							stockAmount, inventoryId, partnerId, contact, mobile, warehouseId, dateTime, text, orderNo, System.currentTimeMillis(), platform });
			// The product total is overwritten with the computed value; nUpdateFlag is not bumped
			// here.
			db.execSQL("update T_PRODUCT set nStockQty=?, nIsUpdated=0 where _id=?", new Object[] { stockQty, productId });
			// Finds the active stock row for this shop, warehouse and product; 0 means none.
			long stockId = queryLong("select _id from T_STOCK where nShopID=? and nWarehouseID=? and nProductID=? and sIsActive='Y'",
					new String[] { s(shop), s(warehouseId), s(productId) }, 0);
			// An existing row is adjusted in place, and stockAmount is subtracted only for
			// direction 300002.
			if (stockId != 0) {
				db.execSQL("update T_STOCK set nQuantity=nQuantity+?, fStockAmount=ifnull(fStockAmount,0)+?, nIsUpdated=0 where _id=?",
						new Object[] { signed, direction == 300002L ? -stockAmount : stockAmount, stockId });
			} else {
				// A new row's key is the sum of the three ids, for example 10 + 20 + 30 = 60.
				stockId = warehouseId + productId + shop;
				// A sum that another row already holds as its id gets a new key instead.
				if (queryLong("select count(*) from T_STOCK where _id=?", new String[] { s(stockId) }, 0) > 0) {
					// createId keys come from the clock and increase, so they give a fresh key
					// here.
					stockId = createId();
				}
				// A new stock row starts at the signed quantity, so an outgoing move with no prior
				// row starts negative.
				db.execSQL("insert into T_STOCK(_id, nWarehouseID, nProductID, sProductName, nQuantity, nProductUnit, fStockPrice, fStockAmount, nDateTime, sIsActive, nUserID, nShopID, nIsUpdated, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,'Y',?,?,0,?,?)",
						new Object[] { stockId, warehouseId, productId, productName, signed, unit, price, direction == 300002L ? -stockAmount : stockAmount, dateTime, user, shop,
								System.currentTimeMillis(), platform });
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/** 业务类型的出入库方向（T_STRING.sFieldValue 300001 入 300002 出） */
	public long getStockDirection(long transacType) {
		// sFieldValue is read as an integer; the result is 300001 when the row is missing or the
		// value is NULL.
		return queryLong("select sFieldValue from T_STRING where _id=?", new String[] { s(transacType) }, 300001L);
	}

	/** 仓库库存是否足够 */
	public boolean hasEnoughStock(long warehouseId, long productId, double qty) {
		// A missing stock row counts as 0, so any positive qty then fails and qty 0 passes.
		return getStockAmount(productId, warehouseId) >= qty;
	}

	/**
	 * Per-warehouse quantity from T_STOCK, unlike getProductStockQty which reads the product
	 * total.
	 */
	public double getStockAmount(long productId, long warehouseId) {
		return queryDouble("select nQuantity from T_STOCK where nProductID=? and nWarehouseID=? and nShopID=? and sIsActive='Y'",
				new String[] { s(productId), s(warehouseId), s(shopId) });
	}

	// ------------------------------------------------------------------ 单据、产品、仓库、往来单位的查询（出入库子类各有其写法）

	public double getStockQuantity(long productId, long warehouseId) {
		// Same value as getStockAmount, with the same argument order.
		return getStockAmount(productId, warehouseId);
	}

	/**
	 * Per-warehouse price from the stock row; 0 when there is no active row.
	 */
	public double getStockPrice(long productId, long warehouseId) {
		return queryDouble("select fStockPrice from T_STOCK where nProductID=? and nWarehouseID=? and nShopID=? and sIsActive='Y'",
				new String[] { s(productId), s(warehouseId), s(shopId) });
	}

	/**
	 * Same value as getProductStockQty.
	 */
	public double getProductStockQuantity(long productId) {
		return getProductStockQty(productId);
	}

	/**
	 * Same query as queryProduct.
	 */
	public Cursor getProductCursorById(String productId) {
		return db.rawQuery("select * from T_PRODUCT where _id=? and nShopID=?", new String[] { productId, s(shopId) });
	}

	/** 条码对应的在售产品 */
	public Cursor getProductCursorByBarcode(String barcode) {
		return db.rawQuery("select * from T_PRODUCT where sBarcode=? and nShopID=? and nProductStatus=600001", new String[] { barcode, s(shopId) });
	}

	/** T_STRING 行的 sFieldValue，无此行时 -1 */
	public long getFieldValueById(long id) {
		// -1 only when no row exists; a NULL value also gives -1, and text that is not a number is
		// read by SQLite as 0.
		return queryLong("select sFieldValue from T_STRING where _id=?", new String[] { s(id) }, -1);
	}

	/** 业务类型（T_STRING 类型 1）名称的ID，无此名称时 -1 */
	public long getStringIdByName(String name) {
		// Looks in type-1 rows only, unlike getTransacTypeId which looks in all types.
		return queryLong("select _id from T_STRING where sFieldName=? and nFieldType=1", new String[] { name }, -1);
	}

	/**
	 * Returns no row for a document of another shop.
	 */
	public Cursor getDocCursorById(long docId) {
		return db.rawQuery("select * from T_PRODUCTDOC where _id=? and nShopID=?", new String[] { s(docId), s(shopId) });
	}

	/** 本店有产品而没有一行库存 */
	public boolean hasProductsWithoutStock() {
		// True only when the shop has products and no stock row at all; it is always the opposite
		// of isWarehouseStockInitialized.
		return queryLong("select count(*) from T_PRODUCT where nShopID=?", new String[] { s(shopId) }, 0) > 0
				&& queryLong("select count(*) from T_STOCK where nShopID=?", new String[] { s(shopId) }, 0) == 0;
	}

	/**
	 * Only active partners of the current shop.
	 */
	public Cursor getPartnerCursor(long partnerId) {
		return db.rawQuery("select * from T_BPARTNER where _id=? and nShopID=? and bIsActive='Y'", new String[] { s(partnerId), s(shopId) });
	}

	/**
	 * Only active warehouses of the current shop.
	 */
	public Cursor getWarehouseCursor(long warehouseId) {
		return db.rawQuery("select * from T_WAREHOUSE where _id=? and nShopID=? and sIsActive='Y'", new String[] { s(warehouseId), s(shopId) });
	}

	/** type 0 为默认入库仓库，1 为默认出库仓库 */
	public Cursor getWarehouseCursorByType(long type) {
		// 0 adds the move-in flag, 1 the move-out flag, and any other value lists all active
		// warehouses.
		return db.rawQuery("select * from T_WAREHOUSE where nShopID=? and sIsActive='Y'"
				+ (type == 0 ? " and sIsDefaultMoveIn='Y'" : type == 1 ? " and sIsDefaultMoveOut='Y'" : ""), new String[] { s(shopId) });
	}

	/** 改单据行的联系人、电话和备注 */
	public boolean updateDocContact(long docId, String contact, String mobile, String text) {
		// Bumps nUpdateFlag like the other updates; always returns true.
		db.execSQL("update T_PRODUCTDOC set nIsUpdated=0, sBPartnerContact=?, sBPartnerMobile=?, sText=?, nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id=? and nShopID=?",
				new Object[] { contact, mobile, text, docId, shopId });
		return true;
	}

	/** 仓库库存是否已初始化：本店没有产品，或已有库存行 */
	public boolean isWarehouseStockInitialized() {
		// True when the shop has no products or at least one stock row.
		return queryLong("select count(*) from T_PRODUCT where nShopID=?", new String[] { s(shopId) }, 0) == 0
				|| queryLong("select count(*) from T_STOCK where nShopID=?", new String[] { s(shopId) }, 0) > 0;
	}

	// ------------------------------------------------------------------ 字符串表（类型、单位、状态）

	/** 按名称取 T_STRING 主键（业务类型、状态、单位等） */
	public long getTransacTypeId(String name) {
		// Searches every field type, shop-specific or global; with no ORDER BY, the row SQLite
		// returns first wins when several match, and 0 means no match.
		return queryLong("select _id from T_STRING where sFieldName=? and (nShopID is null or nShopID=?)", new String[] { name, s(shopId) }, 0);
	}

	/** 按主键取 T_STRING 名称 */
	public String getStatusName(long id) {
		// "" when the id is unknown.
		return queryString("select sFieldName from T_STRING where _id=?", new String[] { s(id) });
	}

	/** 按主键取 T_STRING 行 */
	public Cursor queryFieldById(long id) {
		return db.rawQuery("select * from T_STRING where _id=?", new String[] { s(id) });
	}

	/** 产品类型（T_STRING 5） */
	public Cursor getAllFieldNames() {
		// Global rows, where nShopID is null, and the shop's own rows are both listed.
		return db.rawQuery("select _id, sFieldName, sFieldValue from T_STRING where nFieldType=5 and sIsActive='Y' and (nShopID is null or nShopID=?) order by _id",
				new String[] { s(shopId) });
	}

	/**
	 * The name serves as both sFieldName and sFieldValue, and the language code goes into sText.
	 */
	public long insertProductType(String name) {
		long id = createId();
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,5,?,?,?,'Y',?,?,0,?,?)",
				new Object[] { id, name, name, language, shopId, userId, System.currentTimeMillis(), platform });
		return id;
	}

	/** 子类型：nFieldType 为父类型ID，sFieldValue 为路径 */
	public long addType(String parentId, String name, String depth, String path) {
		// The parent id is stored in nFieldType, so queryTypes with that id as fieldType lists the
		// children.
		long id = createId();
		// sFieldValue is the parent path joined directly to the name, for example "Drinks/" and
		// "Tea" give "Drinks/Tea"; any separator must already be in path.
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,?,?,?,?,'Y',?,?,0,?,?)",
				new Object[] { id, parentId, name, path + name, language, shopId, userId, System.currentTimeMillis(), platform });
		return id;
	}

	/** 库存状态（T_STRING 6） */
	public Cursor getStockStatusCursor() {
		// Keeps rows for the current language and rows with no language.
		return db.rawQuery("select _id, sFieldName from T_STRING where nFieldType=6 and sIsActive='Y' and (sText is null or sText=?) order by _id",
				new String[] { language });
	}

	/** 单位（T_STRING 4） */
	public Cursor queryUnits(String key) {
		// Substring match on the unit name, among global and shop units.
		return db.rawQuery("select _id, sFieldName from T_STRING where nFieldType=4 and sIsActive='Y' and (nShopID is null or nShopID=?) and sFieldName like ? order by _id",
				new String[] { s(shopId), "%" + key + "%" });
	}

	/** 产品的单位行 */
	public Cursor getProductUnit(long productId) {
		// Inner join, so a product whose unit id has no T_STRING row gives an empty cursor.
		return db.rawQuery("select T_STRING._id as _id, T_STRING.sFieldName as sFieldName from T_PRODUCT inner join T_STRING on T_STRING._id=T_PRODUCT.nProductUnit where T_PRODUCT._id=?",
				new String[] { s(productId) });
	}

	// ------------------------------------------------------------------ 仓库、往来单位

	public Cursor getWarehouse(long id) {
		// Unlike getWarehouseCursor, inactive warehouses are also returned.
		return db.rawQuery("select * from T_WAREHOUSE where _id=? and nShopID=?", new String[] { s(id), s(shopId) });
	}

	public String getWarehouseName(String id) {
		// Not limited to the current shop; "" when the id is unknown.
		return queryString("select sName from T_WAREHOUSE where _id=?", new String[] { id });
	}

	/** 默认出库(type 0)或入库(type 1)仓库 */
	public Cursor getDefaultWarehouse(long type) {
		// Type 1 selects by sIsDefaultMoveIn and any other value by sIsDefaultMoveOut.
		return db.rawQuery("select * from T_WAREHOUSE where nShopID=? and sIsActive='Y' and " + (type == 1 ? "sIsDefaultMoveIn" : "sIsDefaultMoveOut") + "='Y'",
				new String[] { s(shopId) });
	}

	public Cursor getBusinessPartner(long id) {
		// Any partner by id, with no shop or active filter.
		return db.rawQuery("select * from T_BPARTNER where _id=?", new String[] { s(id) });
	}

	/** 往来单位列表，type 1 客户 2 供应商 */
	public Cursor queryPartners(String key, int type, String orderBy) {
		// Type 0 keeps customers, 1 keeps vendors, and other values keep both.
		String where = type == 0 ? " and bIsCustomer='Y'" : type == 1 ? " and bIsVendor='Y'" : "";
		// The column is chosen in code: "1" sorts by sNumber and anything else, null included, by
		// sName.
		return db.rawQuery("select * from T_BPARTNER where nShopID=? and bIsActive='Y'" + where + " and (sName like ? or sField1 like ?) order by "
				+ ("1".equals(orderBy) ? "sNumber" : "sName"),
				new String[] { s(shopId), "%" + key + "%", "%" + key + "%" });
	}

	/** 改单据行的联系人、手机和备注 */
	public void updateDetails(long id, String contact, String mobile, String text) {
		// Unlike updateDocContact, this stamps nOperationTime and leaves nUpdateFlag alone.
		db.execSQL("update T_PRODUCTDOC set sBPartnerContact=?, sBPartnerMobile=?, sText=?, nIsUpdated=0, nOperationTime=? where _id=? and nShopID=?",
				new Object[] { contact, mobile, text, System.currentTimeMillis(), id, shopId });
	}

	/** 按电话查往来单位（来电提醒） */
	public Cursor queryByPhone(String phone) {
		// Matches either the mobile or the fixed phone exactly.
		return db.rawQuery("select _id, sName, sAddress, sText, sContactPerson, bIsCustomer, bIsVendor from T_BPARTNER where nShopID=? and bIsActive='Y' and (sContactMobilePhone=? or sContactFixedPhone=?)",
				new String[] { s(shopId), phone, phone });
	}

	// ------------------------------------------------------------------ 帮助与反馈

	public Cursor queryHelpList() {
		// Question titles in key order for the help list.
		return db.rawQuery("select _id, sQuestionTitle from T_HELP order by _id", null);
	}

	public Cursor queryHelpById(Long id) {
		// Help entries are keyed by nHelpID; a null id becomes the text "null" and matches
		// nothing.
		return db.rawQuery("select * from T_HELPDOC where nHelpID=?", new String[] { String.valueOf(id) });
	}

	public void saveFeedback(String text) {
		// Feedback is stored as a type-31 T_STRING row queued for upload.
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,31,'feedback',?,'Y',?,?,0,?,?)",
				new Object[] { createId(), text, shopId, userId, System.currentTimeMillis(), platform });
	}

	// ------------------------------------------------------------------ 模板

	public void deleteTemplate(String templateNo) {
		// Removes every line of the template for this shop.
		db.execSQL("delete from T_TEMPLATE where nTemplateNo=? and nShopID=?", new Object[] { templateNo, shopId });
	}

	public Cursor queryTemplate(String templateNo) {
		// sItemNo is cast so that "10" sorts after "9", with _id breaking ties.
		return db.rawQuery("select * from T_TEMPLATE where nTemplateNo=? and nShopID=? order by cast(sItemNo as integer), _id", new String[] { templateNo, s(shopId) });
	}

	// ------------------------------------------------------------------ 同步文件

	/** 表中 nIsUpdated 等于 flag 的行导出到新数据库文件 */
	public boolean exportTables(Context ctx, String fileName, String[] tables, int flag) {
		// The flag is bound to nIsUpdated, so 0 exports rows not yet uploaded.
		return exportRows(ctx, fileName, tables, "nIsUpdated=?", flag);
	}

	/** 导出主键范围内未上传的行 */
	public boolean exportTablesInRange(Context ctx, String fileName, String[] tables, long start, long end) {
		// The range is inclusive at both ends.
		return exportRows(ctx, fileName, tables, "nIsUpdated=0 and _id between ? and ?", start, end);
	}

	/** 把各表满足条件（where 为 null 时全部）的行写入新数据库文件；tables 为 null 时导出全部同步表 */
	private boolean exportRows(Context ctx, String fileName, String[] tables, String where, Object... args) {
		// Null means every table listed in ts_table_profile.
		if (tables == null) {
			tables = getSyncTables();
		}
		// A path starting with "/" is used as given; otherwise the file goes in the app data
		// directory.
		String path = fileName.startsWith("/") ? fileName : ctx.getApplicationInfo().dataDir + "/" + fileName;
		// Removing an old file first means the CREATE TABLE statements below do not meet tables
		// left from an earlier export.
		new File(path).delete();
		// ATTACH creates the file when it does not exist.
		db.execSQL("attach database ? as upload", new Object[] { path });
		try {
			for (String table : tables) {
				// Blank table names are skipped.
				if (table.trim().length() > 0) {
					// The same args are bound to every statement; CREATE TABLE AS SELECT copies
					// column names and data but not keys or indexes.
					db.execSQL("create table upload." + table + " as select * from main." + table + (where == null ? "" : " where " + where), args);
				}
			}
		} finally {
			// Detaching in finally frees the "upload" alias for the next export even when a
			// statement fails.
			db.execSQL("detach database upload");
		}
		return true;
	}

	/** 标记已上传：主键范围内的行，start 小于 0 时全部 */
	public boolean markUploaded(String[] tables, long start, long end) {
		// SyncProgressHandler marks after it has closed this helper: reopen, as an open helper
		// reopens its database when used after close.
		if (openHelper == null) {
			// Gets the helper again and replaces db with the new writable database.
			openHelper = IxsaliaDbHelper.getInstance(context);
			db = openHelper.getWritableDatabase();
		}
		// Each table is updated on its own, with no transaction around the loop.
		for (String table : tables) {
			if (table.trim().length() == 0) {
				continue;
			}
			// Only rows still at 0 are flipped; the range is bound only when start is 0 or more.
			db.execSQL("update " + table + " set nIsUpdated=1 where nIsUpdated=0" + (start < 0 ? "" : " and _id between ? and ?"),
					start < 0 ? new Object[0] : new Object[] { start, end });
		}
		return true;
	}

	/** 下载的数据库文件并入本地：按主键替换同名表的行 */
	public boolean mergeDatabase(String path) {
		// Returns false without touching the database when the file is missing.
		if (!new File(path).exists()) {
			return false;
		}
		// Attached before the transaction starts, because SQLite does not allow ATTACH inside one.
		db.execSQL("attach database ? as download", new Object[] { path });
		try {
			// Every table in the downloaded file is merged, so each must also exist in main with
			// the same column count.
			Cursor c = db.rawQuery("select name from download.sqlite_master where type='table'", null);
			// All tables merge in one transaction; any failure rolls them all back.
			db.beginTransaction();
			try {
				while (c.moveToNext()) {
					String table = c.getString(0);
					// INSERT OR REPLACE overwrites local rows that share a primary or unique key
					// and adds the rest.
					db.execSQL("insert or replace into main." + table + " select * from download." + table);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				c.close();
			}
		} finally {
			// Runs after endTransaction, since SQLite refuses DETACH inside a transaction.
			db.execSQL("detach database download");
		}
		return true;
	}

	/** 导出表中当前门店的全部行到新数据库文件；tables 为 null 时导出全部同步表 */
	public boolean createUploadDb(Context ctx, String fileName, String[] tables) {
		// Exports every row of the current shop whatever its nIsUpdated value.
		return exportRows(ctx, fileName, tables, "nShopID=?", shopId);
	}

	/** 同步表（ts_table_profile） */
	private String[] getSyncTables() {
		// The profile table leaves itself out, and ordering by n_table_type fixes the order tables
		// are exported in.
		Cursor c = db.rawQuery("select s_table_name from ts_table_profile where s_table_name<>'ts_table_profile' order by n_table_type asc", null);
		// The array is sized from the row count before the rows are read.
		String[] tables = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			tables[i] = c.getString(0);
		}
		c.close();
		return tables;
	}

	/** 全部同步表标记为已上传 */
	public boolean markAllUploaded() {
		// Passing -1 as start drops the id range, so every pending row of every sync table is
		// marked.
		return markUploaded(getSyncTables(), -1, -1);
	}

	/** 用下载的数据库文件替换本地同名表的内容 */
	public boolean replaceDatabase(String path) {
		// Returns false when the file is missing, as mergeDatabase does.
		if (!new File(path).exists()) {
			return false;
		}
		db.execSQL("attach database ? as download", new Object[] { path });
		try {
			Cursor c = db.rawQuery("select name from download.sqlite_master where type='table'", null);
			db.beginTransaction();
			try {
				while (c.moveToNext()) {
					String table = c.getString(0);
					// Unlike mergeDatabase, local rows of each downloaded table are removed first,
					// so rows absent from the download are lost.
					db.execSQL("delete from main." + table);
					// Delete and insert of all tables share one transaction, so a failure restores
					// the old contents.
					db.execSQL("insert into main." + table + " select * from download." + table);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				c.close();
			}
		} finally {
			db.execSQL("detach database download");
		}
		return true;
	}

	/**
	 * 保存服务器的同步回执（T_STRING 30）
	 * @param values _id, sFieldName, nStringID, sIsActive, sFieldValue, nIsUpdated, nOperationTime, sPlatform
	 */
	public void saveSyncReceipt(String[] values) {
		// values must hold at least eight entries in the order given above; INSERT OR REPLACE lets
		// the same receipt be saved again under its _id.
		db.execSQL("insert or replace into T_STRING(_id, nFieldType, sFieldName, nStringID, sIsActive, sFieldValue, nIsUpdated, nOperationTime, sPlatform, nShopID, nUserID) values (?,30,?,?,?,?,?,?,?,?,?)",
				new Object[] { values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], shopId, userId });
	}

	/** 记录已下载到服务器的最新版本（本地 T_STRING 30 行） */
	public void updateDownloadTime() {
		// Takes the highest sFieldName among this shop's server receipts; "" when there are none.
		String version = queryString("select sFieldName from T_STRING where nFieldType=30 and nShopID=? and sFieldValue='server' order by sFieldName desc limit 1",
				new String[] { s(shopId) });
		// Inserted with nIsUpdated=1, so the export of pending rows skips it.
		db.execSQL("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sIsActive, nShopID, nUserID, nIsUpdated, nOperationTime, sPlatform) values (?,30,?,'download','Y',?,?,1,?,?)",
				new Object[] { createId(), version, shopId, userId, System.currentTimeMillis(), platform });
	}

	/** 记住最后打开的窗口 */
	public void setLastWindowId(String windowId) {
		// Written synchronously to the "settings" file with commit().
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("sWindowID", windowId).commit();
	}

	/** 本店单据的最早和最晚时间 */
	public long[] getDateRange(long shop) {
		// min and max over no rows give NULL, which the check below catches.
		Cursor c = db.rawQuery("select min(nDateTime), max(nDateTime) from T_PRODUCTDOC where nShopID=?", new String[] { s(shop) });
		long now = System.currentTimeMillis();
		// Both ends default to now, so a shop with no documents gets an empty range at the current
		// time.
		long[] range = { now, now };
		if (c.moveToFirst() && !c.isNull(0)) {
			range[0] = c.getLong(0);
			range[1] = c.getLong(1);
		}
		c.close();
		return range;
	}

	/** 角色可看成本价：老板，或有带价格的库存窗口（1213） */
	public boolean hasPermission(long role) {
		// Role 150001 passes without a query; any other role needs an active access row for window
		// 1213, global or for this shop.
		return role == 150001L || queryLong("select count(*) from T_WINDOW_ACCESS where nUserRole=? and (nShopID is null or nShopID=?) and sIsActive='Y' and nWindowID=1213",
				new String[] { s(role), s(shopId) }, 0) > 0;
	}

	/** 组装/拆卸模板的一行 */
	public void insertComponent(String templateNo, String templateName, String transacType, String transacTypeName, String warehouseId,
			String warehouseName, String productId, String productName, String qty, String unit, String price, String amount,
			String active, String usedTimes, String unitName, String stockAmount, String text) {
		// Every value arrives as a string and is bound as is; nDateTime and nOperationTime are
		// both set to now.
		db.execSQL("insert into T_TEMPLATE(_id, nShopID, nUserID, nTemplateNo, sTemplateName, nProductTransacType, sProductTransacType, nWarehouseID, sWarehouseName, nProductID, sProductName, nProductQty, nProductUnit, fPrice, fAmount, sIsActive, nUsedTimes, sProductUint, fStockAmount, sText, nDateTime, nIsUpdated, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,?,?)",
				new Object[] { createId(), shopId, userId, templateNo, templateName, transacType, transacTypeName, warehouseId, warehouseName, productId,
						productName, qty, unit, price, amount, active, usedTimes, unitName, stockAmount, text, System.currentTimeMillis(),
						System.currentTimeMillis(), platform });
	}

	/** 移库记录（100013/100014） */
	public Cursor queryRecords(String transacType, String from, String to, long company) {
		// Lists the given type together with 100013 and 100014, newest first, between the two
		// bound times, skipping rows with deletion flag 1.
		return db.rawQuery("select T_PRODUCTDOC._id as _id, T_STRING.sFieldName as sProductTransacType, T_WAREHOUSE.sName as sWarehouseName, T_PRODUCTDOC.sProductName as sProductName, T_PRODUCTDOC.nProductQty as nProductQty, "
				+ "strftime('%Y-%m-%d %H:%M', T_PRODUCTDOC.nDateTime/1000, 'unixepoch', 'localtime') as sDateTime from T_PRODUCTDOC "
				+ "left join T_STRING on T_STRING._id=T_PRODUCTDOC.nProductTransacType left join T_WAREHOUSE on T_WAREHOUSE._id=T_PRODUCTDOC.nWarehouseID "
				+ "where T_PRODUCTDOC.nShopID=? and T_PRODUCTDOC.nProductTransacType in (?,100013,100014) and T_PRODUCTDOC.nDateTime between ? and ? "
				+ "and (T_PRODUCTDOC.nDeletionFlag is null or T_PRODUCTDOC.nDeletionFlag<>1) order by T_PRODUCTDOC.nDateTime desc",
				new String[] { s(shopId), transacType, from, to });
	}

	/** 盘点或调价单据：写单据并按业务类型的方向更新库存 */
	public boolean insertProductTransaction(long shop, long transacType, long productId, String productName, double qty, long unit,
			double price, double amount, long inventoryId, long user, long warehouseId, long dateTime, String text) {
		// Passes amount as both fAmount and fStockAmount, no partner and empty contact fields, so
		// stock moves by the type's direction.
		return addProductStock(shop, transacType, productId, productName, qty, unit, price, amount, amount, inventoryId, user, 0L, "", "",
				warehouseId, dateTime, text);
	}

	/**
	 * "" when the partner is unknown.
	 */
	public String queryBusinessPartnerName(long id) {
		return queryString("select sName from T_BPARTNER where _id=?", new String[] { s(id) });
	}

	public String queryBusinessPartnerMobile(long id) {
		return queryString("select sContactMobilePhone from T_BPARTNER where _id=?", new String[] { s(id) });
	}

	// ------------------------------------------------------------------ 库存查询

	/** 库存列表SQL，参数见 getStockArgs；mode 1 显示进价，否则售价 */
	public String getStockQuery(long warehouseId, int mode, boolean multiWarehouse, boolean countOnly) {
		// The price column is chosen in code, as column names cannot be bound.
		String price = mode == 1 ? "T_PRODUCT.fBuyPrice" : "T_PRODUCT.fSalePrice";
		// A count query selects only count(*), so it has no label placeholder and getStockArgs
		// leaves the label out for mode 0.
		String columns = countOnly ? "count(*)" : "T_PRODUCT._id as _id, T_PRODUCT.sProductName as sProductName, "
				+ (multiWarehouse ? "T_WAREHOUSE.sName" : "''") + " as sWarehouseName, round("
				+ (multiWarehouse ? "T_STOCK.nQuantity" : "T_PRODUCT.nStockQty") + ", " + decimalPlaces + ") as nQuantity, ? as sPriceLabel, round(" + price + ", " + decimalPlaces + ") as fSalePrice";
		String sql = "select " + columns + " from T_PRODUCT";
		// With several warehouses, rows come from T_STOCK joined to active warehouses; otherwise
		// quantity is the product total and the warehouse name is ''.
		if (multiWarehouse) {
			sql += " inner join T_STOCK on T_STOCK.nProductID=T_PRODUCT._id and T_STOCK.sIsActive='Y'"
					+ " inner join T_WAREHOUSE on T_WAREHOUSE._id=T_STOCK.nWarehouseID and T_WAREHOUSE.sIsActive='Y'"
					+ (warehouseId > 0 ? " and T_STOCK.nWarehouseID=?" : "");
		}
		// Placeholders appear in this order: label, warehouse, shop, then two LIKE patterns.
		sql += " where T_PRODUCT.nShopID=? and T_PRODUCT.nProductStatus=600001"
				+ " and (T_PRODUCT.sProductName like ? or T_PRODUCT.sBarcode like ?)";
		// The count form has no ORDER BY, since it returns a single row.
		return countOnly ? sql : sql + " order by T_PRODUCT.sProductName";
	}

	/** getStockQuery 的参数：（列表时）价格标签，（分仓时）仓库、门店，再接调用者的两个LIKE参数（名称、条码）；mode 1 进价，2 售价，0 计数 */
	public String[] getStockArgs(String[] likeArgs, long warehouseId, int mode, boolean multiWarehouse) {
		// Arguments are added in placeholder order; adding or moving a ? in getStockQuery needs
		// the same change here.
		ArrayList<String> args = new ArrayList<String>();
		// Mode 0 means a count query, which has no label placeholder.
		if (mode != 0) {
			args.add(context.getString(mode == 1 ? R.string.stock_buyPriceLabel : R.string.stock_salePriceLabel));
		}
		// Matches the warehouse placeholder, which getStockQuery adds only in this same case.
		if (multiWarehouse && warehouseId > 0) {
			args.add(s(warehouseId));
		}
		args.add(s(shopId));
		// likeArgs needs two entries, one for the name and one for the barcode.
		args.add(likeArgs[0]);
		args.add(likeArgs[1]);
		return array(args);
	}

	/**
	 * Builds the count form and its arguments with mode 0, so no label is bound.
	 */
	public int getStockCount(String key, long warehouseId, int mode, boolean multiWarehouse) {
		// The key is wrapped in % on both sides for both LIKE patterns.
		return (int) queryLong(getStockQuery(warehouseId, mode, multiWarehouse, true),
				getStockArgs(new String[] { "%" + key + "%", "%" + key + "%" }, warehouseId, 0, multiWarehouse), 0);
	}

	/** 仓库库存（不含价格的库存报表） */
	private String buildStockSql(String columns, long productId, long warehouseId, String productTypeIds, boolean containZeroStock) {
		// Active stock rows of active warehouses for the shop; extra conditions are appended in
		// the same order as stockArgs adds its values.
		String sql = "select " + columns + " from T_STOCK inner join T_WAREHOUSE on T_STOCK.nWarehouseID=T_WAREHOUSE._id"
				+ " inner join T_PRODUCT on T_STOCK.nProductID=T_PRODUCT._id where T_STOCK.nShopID=?"
				+ " and T_STOCK.sIsActive='Y' and T_WAREHOUSE.sIsActive='Y'";
		// Rows with quantity 0 or less are left out unless asked for.
		if (!containZeroStock) {
			sql += " and T_STOCK.nQuantity>0";
		}
		if (productId > 0) {
			sql += " and T_STOCK.nProductID=?";
		}
		if (productTypeIds != null && productTypeIds.trim().length() > 0) {
			// Only digits and commas survive, so "5, 7;x" becomes "5,7" before being placed in the
			// IN list.
			sql += " and T_PRODUCT.nProductType in (" + productTypeIds.replaceAll("[^0-9,]", "") + ")";
		}
		// The warehouse placeholder comes last, matching stockArgs.
		if (warehouseId > 0) {
			sql += " and T_STOCK.nWarehouseID=?";
		}
		return sql;
	}

	/**
	 * Adds shop, then product, then warehouse, each only when the matching condition was added.
	 */
	private String[] stockArgs(long productId, long warehouseId) {
		ArrayList<String> args = new ArrayList<String>();
		args.add(s(shopId));
		if (productId > 0) {
			args.add(s(productId));
		}
		if (warehouseId > 0) {
			args.add(s(warehouseId));
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Same filter as queryStock, counted without the 20-row limit.
	 */
	public int countStock(long productId, long warehouseId, String productTypeIds, boolean containZeroStock) {
		return (int) queryLong(buildStockSql("count(*)", productId, warehouseId, productTypeIds, containZeroStock), stockArgs(productId, warehouseId), 0);
	}

	/**
	 * orderBy is appended before "limit 20", so it must be a full ORDER BY clause or empty.
	 */
	public Cursor queryStock(long productId, long warehouseId, String productTypeIds, boolean containZeroStock, String orderBy) {
		// fStockAmount is computed as price times quantity rather than read from the stored
		// column.
		return db.rawQuery(buildStockSql("T_STOCK._id as _id, T_STOCK.nProductID as nProductID, T_STOCK.sProductName as sProductName, T_WAREHOUSE.sName as sWarehouseName, round(T_STOCK.nQuantity, "
				+ decimalPlaces + ") as nQuantity, round(T_STOCK.fStockPrice, " + decimalPlaces + ") as fStockPrice, round(T_STOCK.fStockPrice*T_STOCK.nQuantity, "
				+ decimalPlaces + ") as fStockAmount", productId, warehouseId, productTypeIds, containZeroStock) + " " + orderBy + " limit 20", stockArgs(productId, warehouseId));
	}

	// ------------------------------------------------------------------ 收付款

	private String orderSql(String transacTypes, String partnerWhere) {
		// 单据及其退货，加上冲抵它的收款/付款和结算（按 sOrderNo 归到单据下）
		String[] t = transacTypes.split(",");
		// The first type picks which pair of payment types offsets the documents: 100017 and
		// 100025 after a 100001 sale, otherwise 100018 and 100026.
		String paid = "100001".equals(t[0]) ? "100017,100025" : "100018,100026";
		// The first type adds fAmount, the second subtracts it, and payment rows add nothing.
		String amount = "sum(case when nProductTransacType=" + t[0] + " then fAmount when nProductTransacType=" + t[1] + " then -fAmount else 0 end)";
		// Returns subtract fReceived and all other rows add it, so a sale with 100 received 30, a
		// return of 20, and a receipt of 50 give amount 80, received 80, due 0.
		String received = "sum(case when nProductTransacType=" + t[1] + " then -ifnull(fReceived,0) else ifnull(fReceived,0) end)";
		// Groups by sOrderNo, which also serves as _id; the HAVING clause drops groups made only
		// of payments, whose smallest type is above both document types, and groups with nothing
		// due.
		return "select sOrderNo as _id, sOrderNo, ? as sOrderLabel, ? as sOrderAmountLabel, round(" + amount + ", " + decimalPlaces + ") as fOrderAmount, "
				+ "? as sOrderReceivedLabel, round(" + received + ", " + decimalPlaces + ") as fOrderReceived, ? as sOrderDueAmountLabel, round(" + amount + "-" + received + ", "
				+ decimalPlaces + ") as fOrderDueAmount, min(nProductTransacType) as nProductTransacType, min(nDateTime) as nDateTime from T_PRODUCTDOC "
				+ "where nShopID=? and nProductTransacType in (" + transacTypes + "," + paid + ") and (nDeletionFlag is null or nDeletionFlag<>1) and sOrderNo like ? " + partnerWhere
				+ " group by sOrderNo having min(nProductTransacType) in (" + transacTypes + ") and round(" + amount + "-" + received + ", " + decimalPlaces + ")<>0";
	}

	/**
	 * Four localized labels are bound as constant columns ahead of the shop and key.
	 */
	private Cursor queryOrders(String transacTypes, String key, String partnerWhere, String partner, String orderBy) {
		String[] labels = { context.getString(R.string.sales_new_OrderNoLabel), context.getString(R.string.receivable_partner_Amount),
				context.getString(R.string.receivable_partner_Received), context.getString(R.string.receivable_partner_DueAmount) };
		// The partner argument is added only when given, matching the extra placeholder in
		// partnerWhere.
		String[] args = partner == null ? new String[] { labels[0], labels[1], labels[2], labels[3], s(shopId), "%" + key + "%" }
				: new String[] { labels[0], labels[1], labels[2], labels[3], s(shopId), "%" + key + "%", partner };
		// orderBy is added as text after the grouped query.
		return db.rawQuery(orderSql(transacTypes, partnerWhere) + " order by " + orderBy, args);
	}

	/** 往来单位的应收单据（销售、销售退货） */
	public Cursor queryReceivableOrders(String key, String partnerId) {
		// Always adds the partner filter.
		return queryOrders("100001,100015", key, "and nBPartnerID=?", partnerId, "nDateTime desc");
	}

	/** 往来单位的应付单据（采购、采购退货） */
	public Cursor queryPayableOrders(String key, String partnerId) {
		return queryOrders("100002,100016", key, "and nBPartnerID=?", partnerId, "nDateTime desc");
	}

	/** 收款时可选的销售单据 */
	public Cursor queryIncomingPaymentOrders(String key, String partnerId) {
		// An empty or null partner id drops the partner filter, so all the shop's open sales are
		// listed.
		return partnerId == null || partnerId.length() == 0 ? queryOrders("100001,100015", key, "", null, "nDateTime desc")
				: queryOrders("100001,100015", key, "and nBPartnerID=?", partnerId, "nDateTime desc");
	}

	/** 付款时可选的采购单据 */
	public Cursor queryPaymentOrders(String key, String partnerId) {
		// Same as the incoming case, for purchases and purchase returns.
		return partnerId == null || partnerId.length() == 0 ? queryOrders("100002,100016", key, "", null, "nDateTime desc")
				: queryOrders("100002,100016", key, "and nBPartnerID=?", partnerId, "nDateTime desc");
	}

	/** 收款(100017)或付款单列表的SQL，按参考单号汇总；参数见 getOrderListArgs */
	public String buildOrderListQuery(String key, String businessType) {
		// Documents with a blank or null reference are left out, and received amounts are summed
		// per sRefNo.
		return "select T_PRODUCTDOC._id as _id, T_BPARTNER.sName as sBPartnerName, T_PRODUCTDOC.sRefNo as sRefNo, sum(T_PRODUCTDOC.fReceived) as fReceived from T_PRODUCTDOC "
				+ "left join T_BPARTNER on T_PRODUCTDOC.nBPartnerID=T_BPARTNER._id where nProductTransacType=?"
				+ " and T_PRODUCTDOC.nShopID=? and (T_PRODUCTDOC.nDeletionFlag is null or T_PRODUCTDOC.nDeletionFlag<>1)"
				+ " and not (trim(T_PRODUCTDOC.sRefNo)='' or T_PRODUCTDOC.sRefNo is null) and (T_BPARTNER.sName like ?"
				+ " or T_PRODUCTDOC.sRefNo like ?) group by sRefNo order by T_PRODUCTDOC.nDateTime desc";
	}

	/** buildOrderListQuery 的参数：业务类型、门店，再接调用者的两个LIKE参数（往来单位名、单号） */
	public String[] getOrderListArgs(String[] likeArgs, String businessType) {
		// Order matches the four placeholders: type, shop, then two LIKE patterns.
		return new String[] { businessType, s(shopId), likeArgs[0], likeArgs[1] };
	}

	// ------------------------------------------------------------------ 收支汇总

	/**
	 * 收支：summary 为 true 时返回一行合计（fAmount, fStockAmount, fMargin），否则按天列出销售收入、该类型支出和毛利
	 */
	public Cursor queryIncome(long transacType, long endTime, long startTime, long productId, boolean summary) {
		// The product placeholder comes last, so its argument is appended last.
		String product = productId > 0 ? " and nProductID=?" : "";
		// Rows with deletion flag 1 are left out.
		String alive = " and (nDeletionFlag is null or nDeletionFlag<>1)";
		// min and max on the two times let callers pass start and end in either order.
		if (summary) {
			// HAVING count(*)>0 gives an empty cursor when nothing matches instead of one row of
			// NULLs.
			return db.rawQuery("select round(sum(fAmount), " + decimalPlaces + ") as fAmount, round(sum(fStockAmount), " + decimalPlaces
					+ ") as fStockAmount, round(sum(fAmount-fStockAmount), " + decimalPlaces + ") as fMargin from T_PRODUCTDOC where nShopID=? and nProductTransacType=? and nDateTime between min(?, ?) and max(?, ?)"
					+ product + alive + " having count(*)>0", productId > 0 ? new String[] { s(shopId), s(transacType), s(startTime), s(endTime), s(startTime), s(endTime), s(productId) }
							: new String[] { s(shopId), s(transacType), s(startTime), s(endTime), s(startTime), s(endTime) });
		}
		// One row per local date: sales of type 100001 count as income and margin, and the given
		// type counts as expense.
		return db.rawQuery("select date(nDateTime/1000, 'unixepoch', 'localtime') as _id, round(sum(case when nProductTransacType=100001 then fAmount else 0 end), "
				+ decimalPlaces + ") as fIncome, round(sum(case when nProductTransacType=? then fAmount else 0 end), " + decimalPlaces
				+ ") as fExpense, round(sum(case when nProductTransacType=100001 then fAmount-fStockAmount else 0 end), " + decimalPlaces
				+ ") as fMargin from T_PRODUCTDOC where nShopID=? and nProductTransacType in (100001, ?) and nDateTime between min(?, ?) and max(?, ?)" + product + alive
				+ " group by date(nDateTime/1000, 'unixepoch', 'localtime') order by 1 desc", productId > 0
						? new String[] { s(transacType), s(shopId), s(transacType), s(startTime), s(endTime), s(startTime), s(endTime), s(productId) }
						: new String[] { s(transacType), s(shopId), s(transacType), s(startTime), s(endTime), s(startTime), s(endTime) });
	}

	/** 对账合计：某类型、往来单位、时间段的金额和已收 */
	public Cursor querySummary(long transacType, long partnerId, long beginTime, long endTime) {
		// Same HAVING rule: no matching documents give no row.
		return db.rawQuery("select round(sum(fAmount), " + decimalPlaces + ") as fAmount, round(sum(fReceived), " + decimalPlaces
				+ ") as fReceived from T_PRODUCTDOC where nShopID=? and nProductTransacType=? and nDateTime between ? and ?"
				+ (partnerId > 0 ? " and nBPartnerID=?" : "") + " and (nDeletionFlag is null or nDeletionFlag<>1) having count(*)>0",
				partnerId > 0 ? new String[] { s(shopId), s(transacType), s(beginTime), s(endTime), s(partnerId) }
						: new String[] { s(shopId), s(transacType), s(beginTime), s(endTime) });
	}

	/** 服务器已登记新帐号：注册请求不带角色等字段，本地用户行留待上传 */
	public void recordAccount(long id) {
		// Only queues the user row for upload.
		db.execSQL("update T_USER set nIsUpdated=0 where _id=?", new Object[] { id });
	}

	/** 服务器未登记新帐号：删除本地用户行 */
	public void recordFailedAccount(long id) {
		// Drops the local user row through deleteUser.
		deleteUser(id);
	}

	/** 币种行（T_STRING 2） */
	public Cursor queryCurrency(String name) {
		// Currency rows are type 2, matched by exact name.
		return db.rawQuery("select * from T_STRING where nFieldType=2 and sFieldName=? order by _id", new String[] { name });
	}

	/** 记一笔充值：chargeType 为充值方式，channelId 为币种 */
	public void insertTransaction(long id, long user, String userName, long chargeType, double amount, long time, long shop, long channelId, String text) {
		// The caller supplies the row key; amount is what getUserBalance sums.
		db.execSQL("insert into T_USERCHARGEDOC(_id, nUserID, sUserName, nChargeType, fChargeAmount, nChargeTime, nShopID, nChannelID, sText, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) values (?,?,?,?,?,?,?,?,?,0,0,?,?)",
				new Object[] { id, user, userName, chargeType, amount, time, shop, channelId, text, System.currentTimeMillis(), platform });
	}

	// ------------------------------------------------------------------ 统计报表

	/** 报表的业务类型，按 T_STRING 名称 */
	public void setOrderType(String typeName) {
		// An unknown name gives 0, and report queries then match no documents.
		orderType = getTransacTypeId(typeName);
	}

	/** 在 SQL 后加上产品、往来单位、收银员条件（0 表示不限） */
	public static String appendConditions(long productId, long partnerId, long userId, String sql) {
		// Values are placed in the SQL as numbers; 0 or less skips a condition.
		if (productId > 0) {
			sql += " and [T_PRODUCTDOC].[nProductID]=" + productId;
		}
		if (partnerId > 0) {
			sql += " and [T_PRODUCTDOC].[nBPartnerID]=" + partnerId;
		}
		if (userId > 0) {
			sql += " and [T_PRODUCTDOC].[nUserID]=" + userId;
		}
		return sql + " ";
	}

	/**
	 * Shared aggregates for the reports; fRate is margin as a percent, so amount 200 with stock
	 * amount 150 gives margin 50 and rate 25, and an amount total of 0 gives 0.
	 */
	private String totalsColumns() {
		return "round(sum(T_PRODUCTDOC.fAmount), " + decimalPlaces + ") as fAmount, round(sum(T_PRODUCTDOC.fStockAmount), " + decimalPlaces
				+ ") as fStockAmount, round(sum(T_PRODUCTDOC.fAmount-T_PRODUCTDOC.fStockAmount), " + decimalPlaces
				+ ") as fMargin, round(case when sum(T_PRODUCTDOC.fAmount)=0 then 0 else sum(T_PRODUCTDOC.fAmount-T_PRODUCTDOC.fStockAmount)*100/sum(T_PRODUCTDOC.fAmount) end, 2) as fRate, "
				+ "round(sum(T_PRODUCTDOC.nProductQty), " + decimalPlaces + ") as nProductQty, round(sum(T_PRODUCTDOC.fReceived), " + decimalPlaces
				+ ") as fReceived, round(sum(T_PRODUCTDOC.fAmount-T_PRODUCTDOC.fReceived), " + decimalPlaces + ") as fDue";
	}

	/** 报表的 from/where 子句，其参数按次序加到 args */
	private String reportWhere(ArrayList<String> args, long types, long from, long to, long productId, long partnerId, long userId, boolean dueOnly) {
		// Left joins keep documents whose product, partner or user row is missing.
		String sql = " from T_PRODUCTDOC left join T_PRODUCT on T_PRODUCT._id=T_PRODUCTDOC.nProductID left join T_BPARTNER on T_BPARTNER._id=T_PRODUCTDOC.nBPartnerID"
				+ " left join T_USER on T_USER._id=T_PRODUCTDOC.nUserID where T_PRODUCTDOC.nShopID=? and T_PRODUCTDOC.nProductTransacType=?"
				+ " and (T_PRODUCTDOC.nDeletionFlag is null or T_PRODUCTDOC.nDeletionFlag<>1)";
		// Each value is added right after its placeholder is written, keeping args in step with
		// the SQL.
		args.add(s(shopId));
		args.add(s(types));
		// The date range is used only when both ends are non-zero.
		if (from != 0 && to != 0) {
			sql += " and T_PRODUCTDOC.nDateTime between ? and ?";
			args.add(s(from));
			args.add(s(to));
		}
		// Keeps lines where the amount differs from what was received.
		if (dueOnly) {
			sql += " and T_PRODUCTDOC.fAmount<>T_PRODUCTDOC.fReceived";
		}
		// Product, partner and user filters are added in this fixed order, each only when above 0.
		long[] ids = { productId, partnerId, userId };
		String[] columns = { "nProductID", "nBPartnerID", "nUserID" };
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] > 0) {
				sql += " and T_PRODUCTDOC." + columns[i] + "=?";
				args.add(s(ids[i]));
			}
		}
		return sql + " ";
	}

	/** 报表合计：一行 fAmount、fStockAmount、fMargin、fRate、nProductQty、fReceived、fDue */
	public Cursor querySalesSummary(long from, long to, long productId, long partnerId, long userId) {
		ArrayList<String> args = new ArrayList<String>();
		// One total row for orderType, or no row when nothing matches.
		return db.rawQuery("select " + totalsColumns() + reportWhere(args, orderType, from, to, productId, partnerId, userId, false) + " having count(*)>0", array(args));
	}

	/**
	 * 报表：list 为 true 时按天列出（_id 为日期），否则一行合计；dueOnly 只算未结清的单据行
	 */
	public Cursor querySalesSummary(long from, long to, long productId, long partnerId, long userId, boolean list, boolean dueOnly) {
		ArrayList<String> args = new ArrayList<String>();
		// The total form passes dueOnly through, unlike the five-argument version.
		if (!list) {
			return db.rawQuery("select " + totalsColumns() + reportWhere(args, orderType, from, to, productId, partnerId, userId, dueOnly) + " having count(*)>0", array(args));
		}
		// Grouped by local date, newest first.
		return db.rawQuery("select date(T_PRODUCTDOC.nDateTime/1000, 'unixepoch', 'localtime') as _id, " + totalsColumns()
				+ reportWhere(args, orderType, from, to, productId, partnerId, userId, dueOnly)
				+ " group by date(T_PRODUCTDOC.nDateTime/1000, 'unixepoch', 'localtime') order by 1 desc", array(args));
	}

	/** 报表明细：单据行及产品、往来单位、收银员名称 */
	public Cursor queryDetail(long from, long to, long productId, long partnerId, long userId) {
		ArrayList<String> args = new ArrayList<String>();
		// Line-level rows with per-line margin and rate, newest first.
		return db.rawQuery("select T_PRODUCTDOC._id as _id, T_PRODUCTDOC.sOrderNo as sOrderNo, date(T_PRODUCTDOC.nDateTime/1000, 'unixepoch', 'localtime') as sDateTime, "
				+ "T_PRODUCTDOC.sProductName as sProductName, T_BPARTNER.sName as sBpartnerName, T_USER.sUserName as sUserName, T_PRODUCTDOC.nProductQty as nProductQty, "
				+ "round(T_PRODUCTDOC.fAmount, " + decimalPlaces + ") as fAmount, round(T_PRODUCTDOC.fStockAmount, " + decimalPlaces + ") as fStockAmount, "
				+ "round(T_PRODUCTDOC.fAmount-T_PRODUCTDOC.fStockAmount, " + decimalPlaces + ") as fMargin, "
				+ "round(case when T_PRODUCTDOC.fAmount=0 then 0 else (T_PRODUCTDOC.fAmount-T_PRODUCTDOC.fStockAmount)*100/T_PRODUCTDOC.fAmount end, 2) as fRate"
				+ reportWhere(args, orderType, from, to, productId, partnerId, userId, false) + " order by T_PRODUCTDOC.nDateTime desc", array(args));
	}

	/** 按产品（byPartner 为 false）或往来单位汇总，名称含 keyword */
	private Cursor queryGrouped(long from, long to, long productId, long partnerId, long userId, String keyword, boolean byPartner) {
		// Group key and shown name switch together between partner and product.
		String key = byPartner ? "T_PRODUCTDOC.nBPartnerID" : "T_PRODUCTDOC.nProductID";
		String name = byPartner ? "T_BPARTNER.sName" : "T_PRODUCTDOC.sProductName";
		ArrayList<String> args = new ArrayList<String>();
		String where = reportWhere(args, orderType, from, to, productId, partnerId, userId, false);
		// The keyword placeholder comes after all of reportWhere's, so its argument is added last.
		args.add("%" + keyword + "%");
		// ifnull makes a missing name match an empty keyword; groups are sorted by amount, largest
		// first.
		return db.rawQuery("select " + key + " as _id, " + name + " as " + (byPartner ? "sBpartnerName" : "sProductName") + ", " + totalsColumns()
				+ where + " and ifnull(" + name + ",'') like ? group by " + key + " order by fAmount desc", array(args));
	}

	public Cursor queryList(long from, long to, long productId, long partnerId, long userId, String keyword) {
		return queryGrouped(from, to, productId, partnerId, userId, keyword, false);
	}

	public Cursor getPartnerStatistics(long from, long to, long productId, long partnerId, long userId, String keyword) {
		return queryGrouped(from, to, productId, partnerId, userId, keyword, true);
	}

	/** 应收（received 为 true，销售）或应付（采购）：list 为 true 时按单据列出，否则一行合计 */
	public Cursor queryReceived(long from, long to, long userId, boolean list, boolean dueOnly) {
		// orderType is swapped for the query and restored at once; rawQuery has already received
		// the SQL and arguments built from it.
		long saved = orderType;
		orderType = 100001L;
		Cursor c = querySalesSummary(from, to, 0, 0, userId, list, dueOnly);
		orderType = saved;
		return c;
	}

	/**
	 * Purchases with dueOnly always on, restoring orderType afterwards.
	 */
	public Cursor getPaidStatistics(long from, long to, long userId, boolean list) {
		long saved = orderType;
		orderType = 100002L;
		Cursor c = querySalesSummary(from, to, 0, 0, userId, list, true);
		orderType = saved;
		return c;
	}

	/** 销售（sales 为 true）或进货单据的明细 */
	public Cursor queryProductDetail(long from, long to, long productId, long partnerId, long userId, boolean sales) {
		// Picks 100001 or 100002 for the detail query, then restores the previous type.
		long saved = orderType;
		orderType = sales ? 100001L : 100002L;
		Cursor c = queryDetail(from, to, productId, partnerId, userId);
		orderType = saved;
		return c;
	}

	/** 产品类别（T_STRING，nFieldType 为 5 时是一级类别，为上级类别ID时是其子类别），showGlobal 时含全局类别；列 0 为ID，列 1 为名称 */
	public Cursor queryTypes(String fieldType, boolean showGlobal) {
		// fieldType is bound as text, so "5" lists top-level types and a parent id lists its
		// children.
		return db.rawQuery("select _id, sFieldName from T_STRING where nFieldType=? and sIsActive='Y' and (nShopID=?" + (showGlobal ? " or nShopID is null" : "")
				+ ") order by _id", new String[] { fieldType, s(shopId) });
	}

	/** 单据列表的SQL（与 orderList 的计数条件一致） */
	public String getOrderQuery(long from, long to, long productId, long partnerId, String transacType) {
		// Values are written into the SQL directly, and language is escaped with sqlEscapeString;
		// payment types and deletion flags 170001 and 1 are left out.
		String sql = "SELECT [T_PRODUCTDOC].[_id],date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, [T_STRING].[sFieldName] as sProductTransacType, [T_PRODUCTDOC].[sProductName], [T_PRODUCTDOC].[sOrderNo],[T_PRODUCTDOC].[nProductTransacType],[T_PRODUCTDOC].[nProductQty], round([T_PRODUCTDOC].[fPrice], "
				+ decimalPlaces + ") as fPrice , round([T_PRODUCTDOC].[fAmount], " + decimalPlaces + ") as fAmount , round([T_PRODUCTDOC].[fStockAmount], " + decimalPlaces
				+ ") as fStockAmount FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCTDOC].[nProductTransacType] and [T_STRING].[sText] like "
				+ DatabaseUtils.sqlEscapeString(language) + " where [T_PRODUCTDOC].[nDateTime] between " + from + " and " + to + " and [T_PRODUCTDOC].[nShopID]=" + shopId
				+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or ([T_PRODUCTDOC].[nDeletionFlag]<> 170001 and [T_PRODUCTDOC].[nDeletionFlag]<>1)) and [T_PRODUCTDOC].[nProductTransacType] not in (100017,100018,100025,100026) ";
		// 0 means no product filter.
		if (productId != 0) {
			sql += "and nProductID=" + productId + " ";
		}
		if (partnerId != 0) {
			sql += "and nBPartnerID=" + partnerId + " ";
		}
		// A type that is not all digits, such as "" or "all", adds no type filter.
		if (transacType.matches("[0-9]+")) {
			long type = Long.parseLong(transacType);
			// For these four types the next code is listed too, so 100004 selects 100004 and
			// 100005.
			boolean paired = type == 100004L || type == 100013L || type == 100021L || type == 100023L;
			sql += "and [T_PRODUCTDOC].[nProductTransacType] in (" + type + (paired ? "," + (type + 1) : "") + ") ";
		}
		// sDateTime is a yyyy-mm-dd string, so sorting it as text also sorts by date.
		return sql + "order by sDateTime desc";
	}
}
