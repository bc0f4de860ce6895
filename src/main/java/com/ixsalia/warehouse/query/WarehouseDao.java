/*
 * Reads and changes warehouse rows through the BaseQuery base class, whose selection state each
 * method sets before calling query, insert or delete. Most reads are limited to the current shop's
 * rows with sIsActive 'Y'; queryById and getNameById select by id alone. Cursors a method reads
 * itself are closed before it returns, while getDefaultMoveInCursor, getDefaultMoveOutCursor,
 * queryByCondition and queryById hand their open cursor to the caller. Writes stage values with
 * putValue before createWarehouse, and deleteWarehouse refuses default rows before running
 * deleteById inside a transaction.
 */
package com.ixsalia.warehouse.query;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.BaseQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 包含获取仓库，是否有数据，仓库id获取名称，删除和创建。
 */
public final class WarehouseDao extends BaseQuery {

    public WarehouseDao(Context context) {
        super(context);
    }

    /**
     * 是否有仓库数据
     *
     * @return true表示有数据
     */
    public final boolean hasRows() {
        // clearSelection drops any selection left by an earlier call on this object, so this query
        // is not filtered by a previous method's condition.
        clearSelection();
        Cursor c = query();
        boolean hasData = c.moveToFirst();
        c.close();
        // True when rows exist; with no rows, checkFallback decides
        // the result.
        return !hasData ? checkFallback() : true;
    }

    /**
     * 获取默认入库信息
     */
    public final Cursor getDefaultMoveInCursor() {

        setSelection(" nShopID=?  " +
                " and sIsActive='Y' and sIsDefaultMoveIn='Y' ", new String[]{getShopId()});
        return query();
    }

    /**
     * 本店的默认仓库：第一个启用的仓库的 id，没有仓库时为 "-1"
     */
    public final String getDefaultWarehouseId() {
        // The loop keeps the smallest _id among the shop's active rows: for rows 7, 3 and 9 it
        // returns "3", and with no rows it keeps the initial "-1".
        setSelection(" nShopID=? and sIsActive='Y' ", new String[]{getShopId()});
        Cursor c = query();
        String id = "-1";
        long min = Long.MAX_VALUE;
        while (c.moveToNext()) {
            long rowId = c.getLong(c.getColumnIndex("_id"));
            if (rowId < min) {
                min = rowId;
                id = String.valueOf(rowId);
            }
        }
        c.close();
        return id;
    }

    public final Cursor getDefaultMoveOutCursor() {
        setSelection(" nShopID=?   and sIsActive='Y' and sIsDefaultMoveOut='Y' ", new String[]{getShopId()});
        return query();
    }

    /**
     * Each entry is a map with "name" and "id" keys. The caller's default entry is added even when
     * the same warehouse is also among the queried active rows, so it can appear twice.
     */
    public final ArrayList<HashMap<String, String>> buildWarehouseList(String defaultWarehouseName, String defaultWarehouseID) {
        Cursor Cwarehouses = queryByCondition(null);
        ArrayList<HashMap<String, String>> Lwarehouse = new ArrayList<>();
        HashMap<String, String> warehouse = new HashMap<>();
        //第一项为传入的默认仓库
        warehouse.put("name", defaultWarehouseName);
        warehouse.put("id", defaultWarehouseID);
        Lwarehouse.add(warehouse);
        while (Cwarehouses.moveToNext()) {
            warehouse = new HashMap<>();
            warehouse.put("name", Cwarehouses.getString(Cwarehouses.getColumnIndex("sName")));
            warehouse.put("id", Cwarehouses.getString(Cwarehouses.getColumnIndex("_id")));
            Lwarehouse.add(warehouse);
        }
        Cwarehouses.close();
        return Lwarehouse;
    }

    public final Cursor queryByCondition(String condition) {
        // A non-empty condition is appended as raw SQL after " and ", while the shop id is bound
        // as a parameter; for "sName like 'A%'" the selection becomes the shop-and-active filter
        // followed by " and sName like 'A%'".
        setSelection(" nShopID=? and sIsActive='Y' " + (condition == null || condition.length() == 0 ? "" : " and " + condition), new String[]{getShopId()});
        return query();
    }

    public final Cursor queryById(long id) {
        setSelectionById(id);
        return query();
    }

    /**
     * 按仓库id获取名称，没有则返回空字符串
     */
    public final String getNameById(long id) {

        String wareHouseName = "";
        Cursor c = queryById(id);
        if (c.moveToFirst()) {
            wareHouseName = c.getString(c.getColumnIndex("sName"));
        }
        c.close();
        return wareHouseName;
    }

    /**
     * 按仓库id删除
     */
    public final boolean deleteById(long id) {
        boolean isDeleteSuc = true;
        try {
            // allowsDelete runs inside the transaction. Returning false skips
            // setTransactionSuccessful, and finally still ends the transaction, so nothing is
            // committed.
            BaseDao.database.beginTransaction();// 开始事务
            if (!allowsDelete()) {
                return isDeleteSuc = false;
            }
            // setUpdateId must come before delete so that the delete acts on this id.
            setUpdateId(id);
            delete();
            BaseDao.database.setTransactionSuccessful();// 设置事务标志为成功
        } catch (Exception e) {
            isDeleteSuc = false;
            e.printStackTrace();
        } finally {
            BaseDao.database.endTransaction();// 结束事务
        }
        return isDeleteSuc;
    }

    /**
     * 创建新的仓库得信息
     *
     */
    public final boolean createWarehouse() {
        // createSuc stays false when allowsInsert refuses, and the success message, which includes
        // the staged sName value, is set only when insert returns true.
        boolean createSuc = false;
        if (allowsInsert()) {
            createSuc = insert();
            if (createSuc) {
                showMessage(resources.getString(R.string.ui_201406_SQL_message_warehouse)
                        + " " + getValue("sName") + " "
                        + resources.getString(R.string.ui_201406_SQL_message_create_suc));
            }
        }

        return createSuc;
    }

    /**
     * 选定要删除的仓库
     */
    public final void loadWarehouse(long id) {
        // Only the selection is set here; nothing is queried or deleted until a later call.
        setSelectionById(id);
    }

    /**
     * 删除记录带上门店和用户
     */
    public final void applyShopAndUser(String shopId, String userId) {
        // The shop and user ids are staged as values, alongside any others, for the next write.
        putValue("nShopID", shopId);
        putValue("nUserID", userId);
    }

    /**
     * 删除仓库；默认入库或出库仓库不能删除
     */
    public final boolean deleteWarehouse(long id) {
        Cursor c = queryById(id);
        // isDefault is false when no row matches, so a missing id still goes on to deleteById; a
        // row with 'Y' in either default column returns false without deleting anything.
        boolean isDefault = c.moveToFirst()
                && ("Y".equals(c.getString(c.getColumnIndex("sIsDefaultMoveIn")))
                || "Y".equals(c.getString(c.getColumnIndex("sIsDefaultMoveOut"))));
        c.close();
        return !isDefault && deleteById(id);
    }
}
