/*
 * Helper for T_ORDER that inserts, soft-deletes and updates orders, and keeps nIsUpdated at 1 on
 * orders of type WM. Column names are read once when the class loads. saveOrders uses them to copy
 * each map's known fields into pending values, then inserts each map through validateOrder. Upload
 * is enabled, but download and sync are not.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderDataHelper extends BaseDao {

	public static final ArrayList<String> fieldNames;
	static {
		// Runs at class load, before any constructor, so the inherited static database must
		// already be open.
		Cursor c = database.rawQuery("PRAGMA table_info (T_ORDER)", null);
		final ArrayList<String> localData = new ArrayList<String>();
		if (c != null && c.getCount() != 0) {
			final int nameColumn = c.getColumnIndex("name");
			while (c.moveToNext()) {
				localData.add(c.getString(nameColumn));
			}
		}
		if (c != null) {
			c.close();
		}
		fieldNames = localData;
	}

	public OrderDataHelper(final Context context) {
		super(context);
	}

	@Override
	protected final void initTable() {
		setTableName("T_ORDER");
		setPrimaryKey("_id");
		try {
			JSONArray fieldNamesJson = new JSONArray(fieldNames.toString());
			tableInfo.put("IXSALIA_FIELD_NAMES", fieldNamesJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final boolean isUploadEnabled() {
		return true;
	}

	@Override
	protected final boolean isDownloadEnabled() {
		return false;
	}

	public final boolean deleteOrder(String OrderNo) {
		// Soft delete: the row stays, nDeletionFlag becomes 1 and nIsUpdated becomes 0.
		// nUpdateFlag goes from null to 2, or otherwise gains 10000, so 3 becomes 10003.
		String delSql = "update T_ORDER set [nIsUpdated]=0,nDeletionFlag = 1,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+10000 end where sOrderNo = ? and nShopID="
				+ getShopId();
		database.execSQL(delSql, new String[] { OrderNo });
		return true;
	}

	public final boolean updateOrderStatus(String OrderNo, String OrderTypeName, String newStatus) {
		setUpdateSelection("sOrderNo = ? and sOrderTypeName = ?", new String[] { OrderNo, OrderTypeName });
		putValue("sOrderStatus", newStatus);
		// The result is that of the update; commitOrder reapplies the WM flag afterwards either
		// way.
		return commitOrder();
	}

	public final static void markWmUpdated() {
		database.execSQL("Update T_ORDER set nIsUpdated = 1 where sOrderTypeName = ?",
				new String[] { "WM" });
	}

	public final boolean saveOrders(List<HashMap<String, Object>> data) {
		for (Map<String, Object> map : data) {
			int size = fieldNames.size();
			for (int i = 1; i < size; i++) {
				final String key = fieldNames.get(i);
				if (map.containsKey(key) && null != map.get(key)) {
					putValue(key, map.get(key).toString());
				}
			}
			// Puts a null _id so the insert does not carry one over from the pending values.
			putValue("_id", null);
			if (map.containsKey("sOrderTypeName") && "WM".equals((String) map.get("sOrderTypeName")))
				putValue("nIsUpdated", "1");
			// Stops at the first failed insert and returns false; maps already inserted stay, and
			// markWmUpdated is skipped.
			if (!validateOrder())
				return false;
		}
		// Sets nIsUpdated to 1 on every WM order in the table, not just the ones saved here.
		markWmUpdated();
		return true;
	}

	@Override
	protected final boolean isSyncEnabled() {
		return false;
	}

	
	protected final boolean commitOrder() {
		final boolean result = super.update();
		// Runs even when the update fails, so the WM flags are reapplied on every commit.
		markWmUpdated();
		return result;
	}

	/**
	 * 读取并解析订单字段后插入记录
	 * 
	 * @return 插入是否成功
	 */
	public final boolean validateOrder() {
		final String sProductName = getValue("sProductName");// 产品名称
		final String nProductID_str = getValue("nProductID");// 产品ID
		final String nWarehouseID_str = getValue("nWarehouseID");
		final String nStcokDirection_str = getValue("nStcokDirection");
		final String nProductTransacType_str = getValue("nProductTransacType");
		final String nProductUnit_str = getValue("nProductUnit");

		final String nProductQty_str = getValue("nProductQty");
		final String fPrice_str = getValue("fPrice");
		final String fAmount_str = getValue("fAmount");

		final String nDateTime_str = getValue("nDateTime");

		final long nowDateTime = System.currentTimeMillis();

		long nProductID, nWarehouseID, nStcokDirection, nProductTransacType, nProductUnit;
		double nProductQty, fPrice, fAmount;

		try {
			// Long.parseLong throws NumberFormatException on null or non-numeric text, so such id
			// fields fall back to the current time in milliseconds.
			nProductID = Long.parseLong(nProductID_str);
		} catch (NumberFormatException e2) {
			nProductID = nowDateTime;
		}

		try {
			nWarehouseID = Long.parseLong(nWarehouseID_str);
		} catch (NumberFormatException e2) {
			nWarehouseID = nowDateTime;
		}

		try {
			nStcokDirection = Long.parseLong(nStcokDirection_str);
		} catch (NumberFormatException e2) {
			nStcokDirection = nowDateTime;
		}

		try {
			// Quantity, price and amount fall back to 1 when they are missing or not a number.
			nProductQty = nProductQty_str == null ? 1 : Double.parseDouble(nProductQty_str);
		} catch (NumberFormatException e2) {
			nProductQty = 1;
		}

		try {
			fPrice = fPrice_str == null ? 1 : Double.parseDouble(fPrice_str);
		} catch (NumberFormatException e2) {
			fPrice = 1;
		}

		try {
			nProductTransacType = Long.parseLong(nProductTransacType_str);
		} catch (NumberFormatException e2) {
			nProductTransacType = nowDateTime;
		}

		try {
			fAmount = fAmount_str == null ? 1 : Double.parseDouble(fAmount_str);
		} catch (NumberFormatException e2) {
			fAmount = 1;
		}

		try {
			nProductUnit = Long.parseLong(nProductUnit_str);
		} catch (NumberFormatException e2) {
			nProductUnit = nowDateTime;
		}

		@SuppressWarnings("unused")
		long nDateTime;
		try {
			nDateTime = Long.parseLong(nDateTime_str);
		} catch (NumberFormatException e2) {
			nDateTime = nowDateTime;
		}

		// Success is whatever super.insert() reports for the pending values.
		return super.insert();

	}
}
