/*
 * Manages cost types as rows in T_STRING with nFieldType 52: lists the active ones of the shop,
 * creates and renames them while rejecting a duplicate active name, and deactivates one only when
 * no undeleted flow row in T_PRODUCTDOC uses it. Each write goes through the base class's value
 * buffer (clearValues, putValue, insert or update) and shows a message.
 */
package com.ixsalia.cost.data;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseSettingDao;

/**
 * 费用类型：T_STRING 中 nFieldType 52 的行，sFieldValue 为方向（300001 支出，300002 收入）
 */
public final class CostDatabase extends BaseSettingDao {

	public CostDatabase(Context context) {
		super(context);
	}

	/** 本店在用的费用类型 */
	public Cursor queryAll() {
		// Sorting by sFieldValue puts 300001 (expense) before 300002 (income), and rows of one
		// type are sorted by _id.
		return database.rawQuery("select _id, sFieldName, sFieldValue from T_STRING where nFieldType=52 and nShopID=? and sIsActive='Y' order by sFieldValue, _id",
				new String[] { getShopId() });
	}

	public Cursor queryCost(String id) {
		return database.rawQuery("select _id, sFieldName, sFieldValue from T_STRING where _id=?", new String[] { id });
	}

	private boolean nameExists(String name, long exceptId) {
		// Excluding exceptId lets a rename keep its own name; createCost passes 0. Only active
		// rows of this shop are compared.
		Cursor c = database.rawQuery("select 1 from T_STRING where nFieldType=52 and nShopID=? and sIsActive='Y' and sFieldName=? and _id<>?",
				new String[] { getShopId(), name, String.valueOf(exceptId) });
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/** 新建费用类型 */
	public boolean createCost(String name, String type) {
		if (nameExists(name, 0)) {
			showMessage(context.getString(R.string.cost_name_exists));
			return false;
		}
		// The key is the current time in milliseconds plus a random 0 to 999.
		return addItem(name, type, System.currentTimeMillis() + (long) (Math.random() * 1000));
	}

	/** 按给定主键加一个费用类型 */
	public boolean addItem(String name, String type, long id) {
		clearValues();
		putValue("_id", String.valueOf(id));
		putValue("nFieldType", "52");
		putValue("sFieldName", name);
		putValue("sFieldValue", type);
		putValue("sIsActive", "Y");
		boolean ok = insert();
		showMessage(context.getString(ok ? R.string.cost_save_success : R.string.cost_save_fail));
		return ok;
	}

	/** 改名 */
	public boolean updateCost(long id, String name) {
		if (nameExists(name, id)) {
			showMessage(context.getString(R.string.cost_name_exists));
			return false;
		}
		clearValues();
		putValue("sFieldName", name);
		setUpdateId(id);
		boolean ok = update();
		showMessage(context.getString(ok ? R.string.cost_save_success : R.string.cost_save_fail));
		return ok;
	}

	/** 停用费用类型；已有流水时不允许 */
	public boolean deleteCost(long id) {
		// A row with a null nDeletionFlag counts as not deleted, so it still blocks deactivation.
		Cursor c = database.rawQuery("select 1 from T_PRODUCTDOC where nProductTransacType=? and (nDeletionFlag is null or nDeletionFlag<>1) limit 1",
				new String[] { String.valueOf(id) });
		boolean used = c.moveToFirst();
		c.close();
		if (used) {
			showMessage(context.getString(R.string.cost_delete_in_use));
			return false;
		}
		clearValues();
		// Deactivation only sets sIsActive to N; the row stays, and queryAll skips it.
		putValue("sIsActive", "N");
		setUpdateId(id);
		boolean ok = update();
		showMessage(context.getString(ok ? R.string.cost_delete_success : R.string.cost_save_fail));
		return ok;
	}

	/** 默认的支出和收入类型：{支出名称, 支出ID, 收入名称, 收入ID} */
	public Object[] getDefaultTypes() {
		// Empty names and id 0 stay in a slot when no active type of that direction exists.
		Object[] result = new Object[] { "", Long.valueOf(0), "", Long.valueOf(0) };
		Cursor c = queryAll();
		while (c.moveToNext()) {
			// Any value other than "300001" goes to the income slot.
			int slot = "300001".equals(c.getString(2)) ? 0 : 2;
			// A slot is filled only while its id is still 0, so the first row of each direction in
			// queryAll order wins, which is the lowest _id.
			if (((Long) result[slot + 1]).longValue() == 0) {
				result[slot] = c.getString(1);
				result[slot + 1] = Long.valueOf(c.getLong(0));
			}
		}
		c.close();
		return result;
	}
}
