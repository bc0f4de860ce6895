/*
 * Moves data made under the unregistered shop id 101 into a newly registered shop and user.
 * migrate reads the current shop and user, then migrate101Data uses ts_table_profile to decide,
 * table by table, which 101 rows to delete and which to keep. Inside one transaction it reassigns
 * the remaining rows, renumbers the default product, warehouse and unit ids through
 * migrateShopIds, rebuilds stock ids and removes the default user. Static helpers also fill in
 * shop names, user times and default cost items.
 */
package com.ixsalia.stock2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;

import com.ixsalia.cost.data.CostDatabase;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 注册后的数据迁移
 * 
 */
public final class ShopDataMigrator extends BaseDao {
	public ShopDataMigrator(final Context context) {
		super(context);
	}

	@Override
	protected final boolean isDownloadEnabled() {
		return false;
	}

	@Override
	protected final boolean isUploadEnabled() {
		return false;
	}

	@Override
	protected final boolean isSyncEnabled() {
		return false;
	}

	@Override
	protected final void initTable() {

	}

	/**
	 * 将默认数据的 id 修改为新生成的 id,并将仓库 id 101 修改为新的 shopid.
	 * 
	 * @param shopID
	 *            101代表未注册用户的shopid,当它注册以后,将会被赋予一个新的id,此处填入这个新的id.
	 */
	private static void migrateShopIds(final long shopID) {
		// Takes a base id from AppPreferences; if it returns G, the products get G+1, G+2 and G+3,
		// and the unit gets G+4.
		final AppPreferences appPreferences = new AppPreferences(context);
		long generatedId = appPreferences.generateAddDataId();
		appPreferences.clearCachedPrefs();

		final long[][] oldNewProductIDs = new long[3][];
		// Each pair is {new id, old fixed id}: rows matching column 1 are rewritten to column 0.
		oldNewProductIDs[0] = new long[] { ++generatedId, 1402392139640L };
		oldNewProductIDs[1] = new long[] { ++generatedId, 1402392193173L };
		oldNewProductIDs[2] = new long[] { ++generatedId, 1402392234016L };

		// 替换产品ID
		for (int i = 0, size = oldNewProductIDs.length; i < size; ++i) {
			// Each product's references in t_productdoc, t_stock and T_TEMPLATE are renamed along
			// with its t_product row, and every touched row gets nIsUpdated=0.
			database.execSQL("update t_product set _id=" + oldNewProductIDs[i][0]
					+ ",nIsUpdated=0 where nShopID=" + shopID + " and _id=" + oldNewProductIDs[i][1]);
			database.execSQL("update t_productdoc set nProductID=" + oldNewProductIDs[i][0]
					+ ",nIsUpdated=0 where nShopID=" + shopID + " and nProductID=" + oldNewProductIDs[i][1]);
			database.execSQL("update t_stock set nProductID=" + oldNewProductIDs[i][0]
					+ ",nIsUpdated=0 where nShopID=" + shopID + " and nProductID=" + oldNewProductIDs[i][1]);
			database.execSQL("update T_TEMPLATE set nProductID=" + oldNewProductIDs[i][0]
					+ ",nIsUpdated=0 where nShopID=" + shopID + " and nProductID=" + oldNewProductIDs[i][1]);
		}

		// 替换仓库ID
		final long newId = shopID;
		// The default warehouse 101 takes the shop's own id, so shop 5000 gets warehouse 5000.
		final long oldId = 101;
		database.execSQL("update t_warehouse set _id=" + newId + ",nIsUpdated=0 where nShopID=" + shopID + " and _id="
				+ oldId);
		database.execSQL("update t_productdoc set nWarehouseID=" + newId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nWarehouseID=" + oldId);
		database.execSQL("update t_stock set nWarehouseID=" + newId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nWarehouseID=" + oldId);
		database.execSQL("update T_TEMPLATE set nWarehouseID=" + newId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nWarehouseID=" + oldId);

		// 替换单位ID
		final long newUnitId = generatedId + 1L;
		final long oldUnitId = 1402392556977L;
		database.execSQL("update t_string set _id=" + newUnitId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and _id=" + oldUnitId);
		database.execSQL("update t_product set nProductUnit=" + newUnitId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nProductUnit=" + oldUnitId);
		database.execSQL("update t_productdoc set nProductUnit=" + newUnitId + ",nIsUpdated=0 where nShopID="
				+ shopID + " and nProductUnit=" + oldUnitId);
		database.execSQL("update t_stock set nProductUnit=" + newUnitId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nProductUnit=" + oldUnitId);
		database.execSQL("update T_TEMPLATE set nProductUnit=" + newUnitId + ",nIsUpdated=0 where nShopID=" + shopID
				+ " and nProductUnit=" + oldUnitId);

		// Runs last because stock ids are computed from the product and warehouse ids already
		// renamed above.
		updateStockForShop(String.valueOf(shopID));

	}

	public final static void updateStockForShop(String shopId) {
		// Stock ids become warehouse + product + shop id, e.g. 5000 + 1402392139640 + 5000 =
		// 1402392149640; only rows below 3000000000000 and outside shop 101 change.
		String sql = "update t_stock set _id=nWarehouseID+nProductID+nShopID,nIsUpdated=0 where nShopID!=101 and _id<3000000000000 ";
		// A null shopId applies the update to every shop.
		if (shopId != null) {
			sql += " and nShopID=" + shopId;
		}
		database.execSQL(sql);
	}

	/**
	 * 迁移所有101未注册用户的数据.
	 * 
	 * @param newShopId
	 *            此参数确定用户迁移后的shopid
	 * @param newUserId
	 *            此参数确定用户迁移后的userid
	 * @return 数据迁移是否成功
	 */
	public final static boolean migrate101Data(final long newShopId, final long newUserId) {
		boolean isSuccess = true;
		// 判断数据库中是否存在101的记录
		final Cursor cursor = database.rawQuery("select _id from t_user where nshopID=101", null);
		// Without a t_user row for shop 101, nothing is migrated and the method returns true.
		final boolean hasDefaultUser = cursor.moveToFirst();
		cursor.close();
		if (hasDefaultUser) {
			final Cursor c = database
					.rawQuery("select s_table_name,s_foreign_tables,s_foreign_keys from ts_table_profile", null);
			final int length = c.getCount();
			// 要修改的所有表表名
			final String[] tables = new String[length];
			// 按外键表名存放需要保留的记录id
			final HashMap<String, HashSet<String>> exceptIds = new HashMap<String, HashSet<String>>();
			int i = 0;
			while (c.moveToNext()) {
				// 存放要修改的一张表表名
				String tableName = tables[i] = c.getString(0);
				final String subTables = c.getString(1);
				final String subKeys = c.getString(2);
				// 找出被本表引用的外键表中需要保留、不能删除的记录
				if (subTables != null && subTables.length() > 0 && subKeys != null && subKeys.length() > 0) {// 判断是否有外键表
					String[] tNames = subTables.split(",");
					String[] keys = subKeys.split(",");
					if (tNames.length == keys.length) {
						for (int j = 0, size = tNames.length; j < size; ++j) {
							// 外键表表名
							String tName = tNames[j];
							// 本表中指向外键表的字段
							String key = keys[j];
							// 外键表中需要保留的数据
							HashSet<String> ids = exceptIds.get(tName);
							// Collects the key values of 101 rows in this table that are not
							// marked nIsUpdated=1, so the rows they reference in tName survive the
							// delete below.
							Cursor cursorSub = database
									.rawQuery("select " + key + " from " + tableName
											+ " where nshopid=101 and nIsUpdated !=1", null);
							// The set is made once per referenced table and shared by every table
							// that points at it; when there are no rows and no set yet, the loop
							// does not run.
							if (cursorSub.getCount() > 0 && ids == null) {
								ids = new HashSet<String>();
								exceptIds.put(tName, ids);
							}
							while (cursorSub.moveToNext()) {
								ids.add(cursorSub.getString(0));
							}
							cursorSub.close();
						}
					}
				}
				i++;
			}
			c.close();
			database.beginTransaction();
			try {
				String tableName;
				StringBuffer where;
				HashSet<String> wb;
				for (i = 0; i < length; i++) {
					where = new StringBuffer("nshopID=101 and nIsUpdated=1");
					tableName = tables[i];
					wb = exceptIds.get(tableName);
					if (wb != null && wb.size() > 0) {
						where.append(" and _id not in " + wb.toString().replace("[", "(").replace("]", ")"));
					}
					// t_string rows are never deleted here, only reassigned.
					if (!"t_string".equalsIgnoreCase(tableName)) {
						int rows = database.delete(tableName, where.toString(), null);
						new StringBuilder("在").append(tableName).append("表中删除了").append(rows).append("条记录");
					}
					// Every remaining 101 row gets the new shop and user ids and nIsUpdated=0.
					database.execSQL("update " + tableName + " set nshopid=" + newShopId + ",nUserID=" + newUserId
							+ ",nIsUpdated=0 where nshopid=101");
				}
				// Must follow the reassignment, because migrateShopIds matches rows by the new
				// shop id.
				migrateShopIds(newShopId);
				// deleteDefaultUser matches _id 101 only once that row's shop id has moved off
				// 101.
				deleteDefaultUser();// 清除101用户
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				System.out.println("delete101Data出错了");
				e.printStackTrace();
				isSuccess = false;
			} finally {
				database.endTransaction();
			}
		}
		return isSuccess;
	}

	public static void saveUserDateTime(final long userID, final long dateTime) {
		// A zero time leaves the user row unchanged.
		if (dateTime != 0L) {
			ContentValues values = new ContentValues();
			values.put("nDateTime", dateTime);
			database.update("t_user", values, "_id=?", new String[] { userID + "" });
		}
	}

	/**
	 * 删除t_user中的101默认用户.
	 */
	/**
	 * 已登录真实门店时，把未注册门店（101）的数据迁入当前门店
	 */
	public final boolean migrate() {
		final long shop = Long.parseLong(getShopId());
		final long user = Long.parseLong(getUserId());
		// There is nothing to do while no real shop or user is logged in, or while the current
		// shop is 101 itself; that counts as success.
		if (shop <= 0 || shop == 101 || user <= 0) {
			return true;
		}
		return migrate101Data(shop, user);
	}

	/**
	 * 服务器登记的店名写入本地门店行（店名为空时）
	 */
	public final static void initUser(final long userID, final String shopName) {
		// Only fills a null or empty name, so a name already set locally is kept.
		database.execSQL("update t_shop set sShopName=?,nIsUpdated=0 where nUserID=? and (sShopName is null or sShopName='')",
				new Object[] { shopName, userID });
	}

	public final static void deleteDefaultUser() {
		database.delete("t_user", "_id=101 and nShopID !=101", null);
	}

	public static void initCostItems() {
		final CostDatabase costDatabase = new CostDatabase(context);
		// Ids run consecutively from the AppPreferences base: expenditure items come first with
		// type 300001, then income items with 300002.
		database.beginTransaction();
		try {
			final AppPreferences appPreferences = new AppPreferences(context);
			long generatedId = appPreferences.generateAddDataId();
			appPreferences.clearCachedPrefs();

			final String[] expenditureArray = context.getResources().getStringArray(
					R.array.ui_201406_stream_cost_default_pay);
			for (int i = 0, size = expenditureArray.length; i < size; ++i) {
				final String expenditureName = expenditureArray[i];
				costDatabase.addItem(expenditureName, "300001", generatedId++);
			}

			final String[] incomeArray = context.getResources().getStringArray(
					R.array.ui_201406_stream_cost_default_rev);
			for (int i = 0, size = incomeArray.length; i < size; ++i) {
				final String expenditureName = incomeArray[i];
				costDatabase.addItem(expenditureName, "300002", generatedId++);
			}
			database.setTransactionSuccessful();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		database.endTransaction();
		costDatabase.close();
	}
}
