/*
 * Table access built around a static context and database that every instance shares. Each
 * subclass's initTable names the table, its key and its field list. An instance holds pending
 * values, a read selection, a separate update selection, the columns and the order. insert fills
 * the sync defaults and can generate a key. update bumps nUpdateFlag unless a fixed status is set.
 * save chooses between update and insert. delete either soft-deletes through update or removes
 * rows.
 */
package com.ixsalia.stock2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.db.IxsaliaDbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表记录的基础数据访问类：子类在 initTable 中设定表名、主键和字段列表（tableInfo 的 IXSALIA_FIELD_NAMES），
 * putValue 设值，setSelection 设查询条件，setUpdateSelection 设修改/删除条件，再 query/insert/update/delete。
 * 新增和修改时自动写入同步字段（nShopID、nUserID、nIsUpdated、nUpdateFlag、nOperationTime、sPlatform）。
 */
public abstract class BaseDao {
	/** 应用的 Context */
	public static Context context;
	/** 共用的数据库 */
	public static SQLiteDatabase database;

	/** 表设定：IXSALIA_FIELD_NAMES 为字段名数组 */
	protected JSONObject tableInfo = new JSONObject();
	/** 软删除的字段和值，未设定时真正删除 */
	protected String deleteFlagField = null;
	protected String deleteFlagValue = null;
	/** 修改时写入的 nUpdateFlag，0 表示在原值上加 2 */
	protected int status = 0;
	/**
	 * Each construction overwrites the shared context and database, so static helpers such as
	 * getShopId use whichever instance was built last. initTable runs after the database is open.
	 */
	protected static final String inactiveFlag = "N";

	private String tableName;
	private String primaryKey = "_id";
	private ContentValues values = new ContentValues();
	private String selection;
	private String[] selectionArgs;
	private String updateSelection;
	private String[] updateSelectionArgs;
	private String columns;
	private String orderBy;
	private String message = "";
	private IxsaliaDbHelper openHelper;

	public BaseDao(Context ctx) {
		context = ctx.getApplicationContext();
		openHelper = IxsaliaDbHelper.getInstance(ctx);
		database = openHelper.getWritableDatabase();
		initTable();
	}

	/** 设定表名、主键和字段 */
	protected abstract void initTable();

	/** 本表是否下载、上传、同步；子类可关闭 */
	protected boolean isDownloadEnabled() {
		return true;
	}

	protected boolean isUploadEnabled() {
		return true;
	}

	protected boolean isSyncEnabled() {
		return true;
	}

	/** 是否允许新增、修改、删除；只读的子类返回 false */
	protected boolean allowsInsert() {
		return true;
	}

	protected boolean allowsUpdate() {
		return true;
	}

	protected boolean allowsDelete() {
		return true;
	}

	// ------------------------------------------------------------------ 设定

	protected final void setTableName(String name) {
		tableName = name;
	}

	public final String getTableName() {
		return tableName;
	}

	protected final void setPrimaryKey(String key) {
		primaryKey = key;
	}

	public final String getIdFieldName() {
		return primaryKey;
	}

	/**
	 * With no field list, every name is accepted. Matching ignores case, so "nshopid" matches
	 * "nShopID".
	 */
	private boolean hasField(String name) {
		JSONArray fields = tableInfo.optJSONArray("IXSALIA_FIELD_NAMES");
		if (fields == null) {
			return true;
		}
		for (int i = 0; i < fields.length(); i++) {
			if (name.equalsIgnoreCase(fields.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * These read the "settings" preferences, falling back to "-1" for the shop and user and "zh"
	 * for the language.
	 */
	public static String getShopId() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("shop_id", "-1");
	}

	public static String getUserId() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("user_id", "-1");
	}

	public static String getLanguage() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", "zh");
	}

	/** 本店名称 */
	public static String getShopName() {
		Cursor c = database.rawQuery("select sShopName from T_SHOP where _id=?", new String[] { getShopId() });
		// Empty when the shop row is missing.
		String name = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return name;
	}

	// ------------------------------------------------------------------ 字段值

	/**
	 * 设字段值（null 为不设该字段）；不是本表字段时返回 false
	 */
	public boolean putValue(String field, String value) {
		// An unknown field is rejected without changing values. A null value removes an earlier
		// value instead of storing NULL.
		if (!hasField(field)) {
			return false;
		}
		if (value == null) {
			values.remove(field);
		} else {
			values.put(field, value);
		}
		return true;
	}

	/** 逐个设字段值；有不是本表字段的键时返回 false */
	public final boolean setValues(java.util.Map<String, String> map) {
		// Every entry is tried even after a failure; &= keeps the result false once any key is
		// rejected.
		boolean ok = true;
		for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
			ok &= putValue(entry.getKey(), entry.getValue());
		}
		return ok;
	}

	public final String getValue(String field) {
		return values.getAsString(field);
	}

	public final void clearValues() {
		values.clear();
	}

	// ------------------------------------------------------------------ 条件

	public final boolean setSelection(String where, String[] args) {
		selection = where;
		selectionArgs = args;
		return true;
	}

	public final boolean setSelection(String where) {
		return setSelection(where, null);
	}

	public final boolean setSelectionById(String id) {
		return setSelection(primaryKey + "=?", new String[] { id });
	}

	public final boolean setSelectionById(long id) {
		return setSelectionById(String.valueOf(id));
	}

	public final void clearSelection() {
		selection = null;
		selectionArgs = null;
	}

	/** 当前查询条件的SQL */
	public final String getSql() {
		// Only the text is built here; the ? placeholders stay unbound, and callers bind
		// selectionArgs separately. With no columns, selection or order, it gives "select * from "
		// plus the table.
		return "select " + (columns == null ? "*" : columns) + " from " + tableName + (selection == null ? "" : " where " + selection)
				+ (orderBy == null ? "" : " order by " + orderBy);
	}

	public final boolean setUpdateSelection(String where, String[] args) {
		updateSelection = where;
		updateSelectionArgs = args;
		return true;
	}

	public final boolean setUpdateId(long id) {
		return setUpdateSelection(primaryKey + "=?", new String[] { String.valueOf(id) });
	}

	public final void setColumns(String cols) {
		columns = cols;
	}

	public final void setOrderBy(String order) {
		orderBy = order;
	}

	// ------------------------------------------------------------------ 读写

	public Cursor query() {
		// columns is split on commas exactly as written, so "a, b" yields the name " b".
		return database.query(tableName, columns == null ? null : columns.split(","), selection, selectionArgs, null, null, orderBy);
	}

	/** 按当前条件计数的 SQL，结果列为 count */
	public final String countQuery() {
		return "select count(*) as count from " + tableName + (selection == null ? "" : " where " + selection);
	}

	/**
	 * Shared by all instances; holds the last generated key so generated keys rise within the
	 * process.
	 */
	private static long lastId;

	/** 新增一行，主键未设时生成；同步字段自动填写 */
	public boolean insert() {
		ContentValues row = new ContentValues(values);
		long now = System.currentTimeMillis();
		if (row.get(primaryKey) == null) {
			synchronized (BaseDao.class) {
				// The key is the current time in milliseconds plus 0 to 999, raised to lastId + 1
				// when it is not above that. For example, with lastId 5000, a candidate of 4990
				// becomes 5001. The class lock serializes this step across threads.
				long id = now + (long) (Math.random() * 1000);
				lastId = id = Math.max(id, lastId + 1);
				row.put(primaryKey, id);
			}
		}
		// Defaults fill only fields that exist in the table and that the caller left unset.
		// nIsUpdated and nOperationTime are overwritten whenever those fields exist.
		putDefault(row, "nShopID", getShopId());
		putDefault(row, "nUserID", getUserId());
		putDefault(row, "nUpdateFlag", "0");
		putDefault(row, "sPlatform", "android");
		putDefault(row, "sIsActive", "Y");
		if (hasField("nIsUpdated")) {
			row.put("nIsUpdated", 0);
		}
		if (hasField("nOperationTime")) {
			row.put("nOperationTime", now);
		}
		// SQLiteDatabase.insert returns -1 on failure. On success, the key is copied back into
		// values so a later update or delete targets this row.
		boolean ok = database.insert(tableName, null, row) != -1;
		if (ok) {
			values.put(primaryKey, row.getAsString(primaryKey));
		}
		return ok;
	}

	private void putDefault(ContentValues row, String field, String value) {
		if (hasField(field) && row.get(field) == null) {
			row.put(field, value);
		}
	}

	/** 按修改条件（未设时按主键值）修改，标记为未上传 */
	public boolean update() {
		String where = updateSelection;
		String[] args = updateSelectionArgs;
		// With no update selection, the pending key value picks the row. With neither, nothing
		// changes and false is returned.
		if (where == null) {
			if (getValue(primaryKey) == null) {
				return false;
			}
			where = primaryKey + "=?";
			args = new String[] { getValue(primaryKey) };
		}
		// With status 0, nUpdateFlag is first raised by 2 in SQL (NULL becomes 2, 3 becomes 5)
		// before the row update. A non-zero status is written as the flag instead.
		if (status == 0 && hasField("nUpdateFlag")) {
			database.execSQL("update " + tableName + " set nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where " + where,
					args == null ? new Object[0] : args);
		}
		ContentValues row = new ContentValues(values);
		if (hasField("nIsUpdated")) {
			row.put("nIsUpdated", 0);
		}
		if (hasField("nOperationTime")) {
			row.put("nOperationTime", System.currentTimeMillis());
		}
		if (status != 0) {
			row.put("nUpdateFlag", status);
		}
		// True only when at least one row changed.
		return database.update(tableName, row, where, args) > 0;
	}

	/** 有主键值且行已存在时修改，否则新增 */
	public boolean save() {
		String id = getValue(primaryKey);
		if (id != null) {
			Cursor c = database.rawQuery("select 1 from " + tableName + " where " + primaryKey + "=?", new String[] { id });
			boolean exists = c.moveToFirst();
			c.close();
			if (exists) {
				// The key-based update selection stays set on this instance and also applies to
				// later update and delete calls.
				setUpdateSelection(primaryKey + "=?", new String[] { id });
				return update();
			}
		}
		return insert();
	}

	/** 按修改条件删除；设了软删除字段时只改该字段 */
	public boolean delete() {
		// Soft delete discards all pending values. It keeps only the key (when there is no update
		// selection) and the flag value, then runs update, so the row is also marked as not
		// uploaded and its nUpdateFlag is bumped.
		if (deleteFlagField != null) {
			String id = getValue(primaryKey);
			values.clear();
			if (updateSelection == null && id != null) {
				values.put(primaryKey, id);
			}
			values.put(deleteFlagField, deleteFlagValue);
			return update();
		}
		// Hard delete with neither an update selection nor a key value returns false.
		if (updateSelection == null) {
			if (getValue(primaryKey) == null) {
				return false;
			}
			return database.delete(tableName, primaryKey + "=?", new String[] { getValue(primaryKey) }) > 0;
		}
		return database.delete(tableName, updateSelection, updateSelectionArgs) > 0;
	}

	/** sText 中的 JSON 是否含有为真的标记 */
	protected static boolean containsFlag(String flag, String json) {
		// Null, empty or unparsable text, or JSON that is not an object, yields false. optBoolean
		// also accepts the string "true".
		if (json == null || json.length() == 0) {
			return false;
		}
		try {
			return new JSONObject(json).optBoolean(flag, false);
		} catch (JSONException e) {
			return false;
		}
	}

	// ------------------------------------------------------------------ 消息

	public final void showMessage(String msg) {
		message = msg;
	}

	public final String getMessage() {
		return message;
	}

	// ------------------------------------------------------------------ 事务与关闭

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * These act on the shared database, which belongs to the most recently constructed instance.
	 */
	public static void beginTransaction() {
		database.beginTransaction();
	}

	public static void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public static void endTransaction() {
		database.endTransaction();
	}

	public void close() {
		// openHelper is nulled, so a second close does nothing.
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
	}
}
