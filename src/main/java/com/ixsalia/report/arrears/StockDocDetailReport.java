/*
 * Builds a paged, grouped list of stock documents for the current shop, covering the type codes
 * that carry the stock-check, transfer, price-change, assembly and dismantle labels. Construction
 * first rewrites old order numbers of one type through updateLegacyOrderNos. applyFilter must run
 * before groupRows: it stores the full order condition in orderQuery and keeps the type and shop
 * parts in transacTypeFilter and shopFilter. groupRows uses buildOrderNoList to pick one page of
 * order numbers with orderQuery, then reloads all rows of those orders using only the type and
 * shop parts, and turns them into a header map and up to five detail maps per order.
 */
package com.ixsalia.report.arrears;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 类说明：库存单据报表（盘点、调拨、调价、组装拆分）
 */
public final class StockDocDetailReport extends BaseReport {
    /**
     * 是否单仓库版
     */
    private boolean singleWarehouse;
    /**
     * 用于查询单据详情语句拼接的原型
     */
    private String transacTypeFilter;
    /**
     * 用于查询单据详情语句拼接的原型
     */
    private String shopFilter;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public StockDocDetailReport(Context context) {
        super(context);
        // The single-warehouse flag decides whether warehouse names are selected and joined in
        // groupRows.
        StockManager stockManager = new StockManager(context);
        singleWarehouse = stockManager.hasSingleWarehouse();
        stockManager.close();
        // Runs on every construction, before any query, so the order numbers it rewrites are the
        // ones applyFilter and groupRows see.
        updateLegacyOrderNos();
    }

    /**
     * Full WHERE body set by applyFilter and read only by buildOrderNoList.
     */
    private String orderQuery;

    /**
     * 查询单据
     *
     * @param beginDate   开始时间毫秒数
     * @param endDate     结束时间毫秒数
     * @param warehouseID 仓库ID
     * @param productID   商品ID
     * @param agentID     供应商ID
     * @param taiiorID    收银员ID
     * @param filter      过滤字符串
     * @param types       单据类型
     */
    @Override
    public void applyFilter(long beginDate, long endDate, long warehouseID,
                            long productID, long agentID, long taiiorID, final String filter, int[] types) {
        // Resets totals and the page index. Date bounds apply only when at least one is nonzero.
        // Each selected code is widened to its group: 100004 adds 100005, 100019 adds 100020,
        // 100013 adds 100014 and 100021 adds 100022 to 100024, so types {100013} gives
        // "nProductTransacType in (100013,100014)". Codes outside these four contribute nothing to
        // the list.
        this.totals = null;
        pageIndex = 0;
        StringBuffer sb = new StringBuffer();
        if (beginDate != 0 || endDate != 0) {
            sb.append(" t_productdoc.nDateTime >=" + beginDate + " and t_productdoc.nDateTime <=" + endDate);
        }
        if (sb.length() > 0) {
            sb.append(" and ");
        }
        StringBuffer sb2 = new StringBuffer(" t_productdoc.nProductTransacType in (");
        if (types.length > 0) {
            StringBuffer sb3 = new StringBuffer();
            if (CommonUtil2.containsInt(100004, types)) {
                sb3.append(",100004,100005");
            }
            if (CommonUtil2.containsInt(100019, types)) {
                sb3.append(",100019,100020");
            }
            if (CommonUtil2.containsInt(100013, types)) {
                sb3.append(",100013,100014");
            }
            if (CommonUtil2.containsInt(100021, types)) {
                sb3.append(",100021,100022,100023,100024");
            }
            // Strips the leading comma when at least one of the four codes is present in types.
            if (sb3.length() > 0) {
                sb3.deleteCharAt(0);
            }
            sb2.append(sb3);
        }
        sb2.append(")");
        transacTypeFilter = sb2.toString();
        sb.append(transacTypeFilter);
        // Deleted rows are excluded and the shop is fixed; this part and transacTypeFilter are
        // reused by groupRows, whereas the product, user and order-number conditions only choose
        // which orders appear.
        shopFilter = " and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)"
                + " and t_productdoc.nShopID=" + getShopId();
        sb.append(shopFilter);
        // productID and taiiorID apply only when above 1; the text filter matches sOrderNo as a
        // substring with single quotes doubled.
        if (productID > 1) {
            sb.append(" and t_productdoc.nProductID=" + productID);
        }
        if (taiiorID > 1) {
            sb.append(" and t_productdoc.nUserID=" + taiiorID);
        }
        if (!"".equals(filter)) {
            sb.append(" and t_productdoc.sOrderNo like '%" + String.valueOf(filter).replace("'", "''") + "%'");
        }
        this.orderQuery = sb.toString();
    }

    /**
     * 构造单据流水号集合字符串语句
     *
     * @return 以逗号分隔、带单引号的流水号列表
     */
    private String buildOrderNoList() {
        // Selects distinct order numbers for the current page, newest first, and joins them
        // quoted, e.g. 'X','Y'; with no rows it returns an empty string.
        String orderNoQuery = "select distinct t_productdoc.sOrderNo " +
                " from t_productdoc" +
                " where " + orderQuery +
                " order by t_productdoc.nDateTime desc " + limitClause();
        Cursor crOrderNo = BaseDao.database.rawQuery(orderNoQuery, null);
        StringBuffer sb = new StringBuffer();
        while (crOrderNo.moveToNext()) {
            sb.append(",'" + crOrderNo.getString(0) + "'");
        }
        crOrderNo.close();
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        String ret = sb.toString();
        return ret;
    }

    /**
     * Returns null; this report produces its rows only through groupRows.
     */
    @Override
    protected double[] loadTotals() {
        return null;
    }

    @Override
    public ArrayList<HashMap<String, String>> loadRows() {
        return null;
    }

    @Override
    public synchronized ArrayList<ArrayList<HashMap<String, String>>> groupRows(ArrayList<HashMap<String, String>> result) {
        ArrayList<ArrayList<HashMap<String, String>>> rowsChild = new ArrayList<ArrayList<HashMap<String, String>>>();
        String orderList = buildOrderNoList();

        // An empty list has length 0 and a lone empty order number gives '' of length 2, so
        // anything under 3 characters means no order to load; result is then left unchanged.
        if (orderList.length() < 3) {
            return rowsChild;
        }

        StringBuffer sql2 = new StringBuffer();
        // Columns: 0 orderNo, 1 time, 2 product name, 3 quantity, 4 price, 5 unit name, 6 type
        // code and 7 warehouse name, the last only in multi-warehouse mode.
        sql2.append("select t_productdoc.sOrderNo orderNo,t_productdoc.nDateTime dateTime,t_productdoc.sProductName productName,t_productdoc.nProductQty qty,t_productdoc.fPrice price,unit.sFieldName unitName,t_productdoc.nProductTransacType productTransacType ");
        if (!singleWarehouse) {
            sql2.append(",warehouse.sName warehouseName ");
        }
        sql2.append("from t_productdoc ");
        // Unit labels come from t_string rows of field type 4 belonging to this shop or having no
        // shop text.
        sql2.append("left join t_string unit on unit.nFieldType=4 and t_productdoc.nProductUnit=unit._id and (unit.sText='" + shopName + "' or unit.sText is null) ");
        if (!singleWarehouse) {
            sql2.append("left join t_warehouse warehouse on t_productdoc.nWarehouseID=warehouse._id ");
        }
        sql2.append("where " + transacTypeFilter);
        sql2.append(" and t_productdoc.sOrderNo in(" + orderList + ")");
        sql2.append(shopFilter);
        sql2.append(" order by t_productdoc.nDateTime, t_productdoc.sOrderNo ");
        Cursor crAll = BaseDao.database.rawQuery(sql2.toString(), null);
        HashMap<String, String> main = null;
        ArrayList<HashMap<String, String>> child = null;
        String curOrderNo = null;
        String producttransacType;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        while (crAll.moveToNext()) {
            String orderno = crAll.getString(0);
            boolean orderChanged = !orderno.equals(curOrderNo);
            producttransacType = crAll.getString(6);
            if (orderChanged) {//订单号有变化，每个单据一个总计行，多个明细行
                curOrderNo = orderno;
                main = new HashMap<String, String>();
                // result and rowsChild both grow at the front, so the ascending query order ends
                // up newest order first and entry i of each list belongs to the same order.
                result.add(0, main);
                main.put("orderNo", orderno);
                String dateTime = sdf.format(new Date(crAll.getLong(1)));
                dateTime = formatDate(dateTime.substring(0, 10)) + dateTime.substring(10);
                main.put("dateTime", dateTime);
                main.put("productTransacType", producttransacType);
                child = new ArrayList<HashMap<String, String>>();
                rowsChild.add(0, child);
            }
            //每个单据最多显示四条明细，第五条为空的占位行；组装、拆分的总计行始终处理
            int transacType = Integer.parseInt(producttransacType);
            // Codes 100021 and 100023 only fill header fields and add no detail row, so they
            // bypass the limit below and are handled even when the details are full.
            boolean isAssembleMain = transacType == 100021 || transacType == 100023;
            // With four details an empty placeholder is appended and the row dropped; from five on
            // rows are dropped, so six item rows leave four filled maps and one empty one.
            if (child.size() == 4 && !isAssembleMain) {
                child.add(new HashMap<String, String>());
                continue;
            }
            if (child.size() > 4 && !isAssembleMain) {
                continue;
            }

            String productname = crAll.getString(2);
            switch (Integer.parseInt(producttransacType)) {
                case 100004:
                case 100005: {
                    // Only the first row of the order sets the header label and sign, so later
                    // rows leave them alone; the next two cases follow the same pattern.
                    if (main.get("producttransacTypeName") == null) {
                        main.put("producttransacTypeName", context.getString(R.string.ui_201412_report_stock_check));
                        main.put("amount_direction", "+");
                    }
                    HashMap<String, String> child_value = new HashMap<String, String>();
                    child_value.put("productName", productname);
                    String unitname = crAll.getString(5);
                    // Code 100004 gives "+" and 100005 "-"; the amount text is sign, formatted
                    // quantity and unit name, so "-" with quantity 2 and unit kg becomes -2kg when
                    // formatNumber renders 2 as "2".
                    String direction = Integer.parseInt(producttransacType) == 100004 ? "+" : "-";
                    child_value.put("amount_direction", direction);
                    child_value.put("amount", direction + CommonUtil2.formatNumber(context, crAll.getDouble(3), false) + (unitname == null ? "" : unitname));
                    if (!singleWarehouse) {
                        child_value.put("warehouseName", crAll.getString(7));
                    }
                    child.add(child_value);
                    break;
                }

                case 100013:
                case 100014: {
                    if (main.get("producttransacTypeName") == null) {
                        main.put("producttransacTypeName", context.getString(R.string.ui_201412_report_stock_move));
                        main.put("amount_direction", "-");
                    }
                    HashMap<String, String> child_value = new HashMap<String, String>();
                    child_value.put("productName", productname);
                    // Here 100013 rows are "+" and 100014 rows "-", while the header sign is fixed
                    // to "-".
                    String direction = Integer.parseInt(producttransacType) == 100013 ? "+" : "-";
                    if (!singleWarehouse) {
                        child_value.put("warehouseName", crAll.getString(7));
                    }
                    child_value.put("amount_direction", direction);
                    String qty = CommonUtil2.formatNumber(context, crAll.getDouble(3), false);
                    String unitname = crAll.getString(5);
                    child_value.put("amount", direction + qty + (unitname == null ? "" : unitname));
                    child.add(child_value);
                    break;
                }

                case 100019:
                case 100020: {
                    if (main.get("producttransacTypeName") == null) {
                        main.put("producttransacTypeName", context.getString(R.string.ui_201412_report_stock_price));
                        main.put("amount_direction", "+");
                    }
                    HashMap<String, String> child_value = new HashMap<String, String>();
                    child_value.put("productName", productname);
                    // Price changes show the price column rather than the quantity, prefixed with
                    // the sign and ￥; 100019 is "+" and 100020 "-".
                    double amount = crAll.getDouble(4);
                    String amtStr = CommonUtil2.formatNumber(context, amount, true);
                    if (Integer.parseInt(producttransacType) == 100019) {
                        child_value.put("amount", "+￥" + amtStr);
                        child_value.put("amount_direction", "+");
                    } else {
                        child_value.put("amount", "-￥" + amtStr);
                        child_value.put("amount_direction", "-");
                    }
                    if (!singleWarehouse) {
                        child_value.put("warehouseName", crAll.getString(7));
                    }
                    child.add(child_value);
                    break;
                }

                case 100021:
                case 100022:
                case 100023:
                case 100024: {
                    String qty = CommonUtil2.formatNumber(context, crAll.getDouble(3), false);
                    String unitname = crAll.getString(5);
                    if (unitname == null) {
                        unitname = "";
                    }
                    // Unlike the other groups, these header codes overwrite the label and sign
                    // each time they appear.
                    switch (Integer.parseInt(producttransacType)) {
                        case 100021: {
                            main.put("producttransacTypeName", context.getString(R.string.ui_201412_report_stock_assemble));
                            main.put("amount_direction", "+");
                            //交易对象一栏显示该商品名称
                            main.put("bpartnerName", productname);
                            // amount_sum holds the product's quantity with its unit rather than a
                            // money total.
                            main.put("amount_sum", qty + unitname);
                            if (!singleWarehouse) {
                                main.put("warehouseName", crAll.getString(7));
                            }
                            break;
                        }
                        case 100023: {
                            main.put("producttransacTypeName", context.getString(R.string.ui_201412_report_stock_dismantle));
                            main.put("amount_direction", "-");
                            //交易对象一栏显示该商品名称
                            main.put("bpartnerName", productname);
                            main.put("amount_sum", qty + unitname);
                            if (!singleWarehouse) {
                                main.put("warehouseName", crAll.getString(7));
                            }
                            break;
                        }
                        case 100022:
                        case 100024: {
                            // Component rows of 100022 and 100024 carry only name and quantity
                            // with unit, with no sign or warehouse.
                            HashMap<String, String> child_value = new HashMap<String, String>();
                            child_value.put("productName", productname);
                            child_value.put("amount", qty + unitname);
                            child.add(child_value);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        crAll.close();
        return rowsChild;
    }

    /**
     * 将本店类型为100019且以PD-开头的单据流水号改为TJ-加单据时间
     *
     * @return true表示更新成功，false表示更新失败
     */
    private boolean updateLegacyOrderNos() {
        try {
            // Renames only this shop's 100019 rows whose sOrderNo begins with PD-, setting it to
            // TJ- followed by the nDateTime value; nUpdateFlag grows by 2 (null becomes 2),
            // nIsUpdated is reset to 0 and sPlatform is set. Renamed rows no longer match, so
            // repeated runs leave them alone.
            String updateSql = "update t_productdoc set nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end,nIsUpdated=0,sPlatform='android',sOrderNo='TJ-'||nDateTime"
                    + " where nProductTransacType=100019"
                    + " and sOrderNo like 'PD-%'"
                    + " and nShopID=" + getShopId();
            BaseDao.database.execSQL(updateSql);
            return true;
        } catch (SQLException se) {
            se.printStackTrace();
        }
        return false;
    }
}
