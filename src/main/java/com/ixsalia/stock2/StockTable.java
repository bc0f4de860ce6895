/*
 * Keeps per-shop stock rows, one per warehouse and product, in the t_stock table through the
 * BaseDao base class, and builds the SQL for stock searches. The constructor chosen sets
 * zeroStockAllowed, which buildSearchQuery reads later. The select and target helpers pass the
 * shop id as the first placeholder argument, so every query they set is limited to the current
 * shop.
 */
package com.ixsalia.stock2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockTable extends BaseDao {
    /**
     * Stays false unless the Context-only constructor sets it; it matters only when a search names
     * a warehouse.
     */
    private boolean zeroStockAllowed;

    /**
     * With this constructor, a warehouse search also lists rows whose quantity is zero or below.
     */
    public StockTable(Context context) {
        super(context);
        zeroStockAllowed = true;
    }

    /* Leaves zeroStockAllowed unset, so warehouse searches only list positive quantities. */
    public StockTable(Context context, byte flag) {
        super(context);
    }

    
    /**
     * This flag and the next two each return a fixed false.
     */
    protected final boolean isReadOnly() {
        return false;
    }

    
    protected final boolean isDeletable() {
        return false;
    }

    
    protected final boolean isAutoIdKey() {
        return false;
    }

    @Override
    protected final void initTable() {
        setTableName("t_stock");
        setPrimaryKey("_id");
        try {
            // The names are unquoted, which the org.json parser accepts as strings; if parsing
            // fails, the stack trace is printed and tableInfo gets no field list.
            tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray("[_id,nWarehouseID,nProductID,sProductName,nQuantity,nProductUnit,fStockPrice,fStockAmount,sText,nDateTime,sIsActive,sField1,sField2,sField3,nUpdateFlag,nUserID,nShopID,nIsUpdated,nOperationTime,sPlatform]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected final boolean selectStock(long productId, long warehouseId) {
        // Matches rows whatever their sIsActive value. The next three match active rows
        // only.
        return setSelection(" nShopID=? and nWarehouseID=? and nProductID=? ", new String[]{getShopId(), new StringBuilder(String.valueOf(warehouseId)).toString(), new StringBuilder(String.valueOf(productId)).toString()});
    }

    protected final boolean selectProductStock(String productId) {
        return setSelection(" nShopID=? and nProductID=? and sIsActive='Y'", new String[]{getShopId(), productId});
    }

    /**
     * Sets the update filter rather than the read filter; the arguments fill the placeholders in
     * order: shop, warehouse, product.
     */
    protected final boolean targetActiveStock(long productId, long warehouseId) {
        return setUpdateSelection(" nShopID=? and nWarehouseID=? and nProductID=? and sIsActive='Y'", new String[]{getShopId(), new StringBuilder(String.valueOf(warehouseId)).toString(), new StringBuilder(String.valueOf(productId)).toString()});
    }

    protected final boolean targetActiveProductStock(String productId) {
        return setUpdateSelection(" nShopID=? and nProductID=? and sIsActive='Y'", new String[]{getShopId(), productId});
    }

    public final String buildSearchQuery(String key, long warehouseId, JSONObject idJSON, String productAlias) {
        // Quotes are doubled so the search text stays inside the SQL string literals.
        String escapedKey = key == null ? "" : key.replace("'", "''");
        // A null key becomes empty, so each LIKE pattern is '%%' and the text filter matches any
        // non-null value; for example, O'Neil becomes O''Neil.
        String sSearchSQL = "select T_STOCK._id as _id, T_STOCK.fStockPrice as fStockPrice, T_STOCK.nProductID as nProductID,round([T_STOCK].[nQuantity], 2) as nQuantity, T_WAREHOUSE.sName as sWarehouseName, T_WAREHOUSE._id as nWarehouseID, T_STOCK.sProductName as sProductName, [T_PRODUCT].[nProductUnit] as nUnit from T_STOCK inner join T_WAREHOUSE on T_STOCK.nWarehouseID=T_WAREHOUSE._id inner join T_PRODUCT on T_STOCK.nProductID = T_PRODUCT._id and nProductStatus!=600003 where T_STOCK.nShopID=" + getShopId() + " and T_STOCK.sIsActive='Y' and T_WAREHOUSE.sIsActive='Y'   and ([T_STOCK].[sProductName] like '%" + escapedKey + "%' or [T_PRODUCT].[sBarcode] like'%" + escapedKey + "%' or [T_WAREHOUSE].[sName] like'%" + escapedKey + "%'  or [T_STOCK].[sText] like'%" + escapedKey + "%')  ";
        // A warehouseId of zero or below adds no warehouse filter, whatever zeroStockAllowed
        // holds.
        if (warehouseId > 0) {
            if (this.zeroStockAllowed) {
                sSearchSQL = new StringBuilder(String.valueOf(sSearchSQL)).append(" and nWarehouseID = ").append(warehouseId).toString();
            } else {
                sSearchSQL = new StringBuilder(String.valueOf(sSearchSQL)).append(" and nWarehouseID = ").append(warehouseId).append(" and [T_STOCK].[nQuantity]>0 ").toString();
            }
        }
        if (idJSON == null) {
            return sSearchSQL;
        }
        // Only the keys of idJSON are used as product ids; their values are ignored.
        Iterator<String> it = idJSON.keys();
        ArrayList<String> ids = new ArrayList<>();
        while (it.hasNext()) {
            String id = it.next();
            try {
                // Each key is parsed and re-rendered as a long, so only the number reaches the
                // SQL: " 7 " becomes 7, and "x" is skipped.
                ids.add(String.valueOf(Long.parseLong(id.trim())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        StringBuffer strBuffer = new StringBuffer();
        Iterator<String> it2 = ids.iterator();
        while (it2.hasNext()) {
            strBuffer.append(new StringBuilder(String.valueOf(it2.next())).append(",").toString());
        }
        // When no key parsed, the buffer is empty and spos is -1, so the query is returned with no
        // id filter.
        int spos = strBuffer.length() - 1;
        if (spos == -1) {
            return sSearchSQL;
        }
        strBuffer.deleteCharAt(spos);
        // productAlias is added as given; ids 12 and 7 with alias p._id give " and p._id
        // in(12,7)".
        return new StringBuilder(String.valueOf(sSearchSQL)).append(" and ").append(productAlias).append(" in(").append(strBuffer.toString()).append(")").toString();
    }
}
