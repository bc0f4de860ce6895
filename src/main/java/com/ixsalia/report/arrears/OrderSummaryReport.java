/*
 * Builds a paged, grouped summary of sales or purchase documents from t_productdoc for the current
 * shop. applyFilter turns the caller's date, partner, user, type and order-number criteria into
 * whereClause, and it must run before groupRows, which reads that clause. groupRows first picks
 * one page of distinct order numbers, newest first, then loads every row of those orders and folds
 * them into one header map per order plus a list of at most five detail maps. Header maps go into
 * the caller's list and detail lists into the returned list at the same index. checkOrderItems
 * separately copies one order's rows into AppPreferences under the order number.
 */
package com.ixsalia.report.arrears;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * 类说明：销售或进货单据汇总报表
 */
public final class OrderSummaryReport extends BaseReport {
    /**
     * 是否单仓库版
     */
    private boolean singleWarehouse;
    /**
     * 是否是销售报表（false为进货报表）
     */
    private boolean isSaleReport;
    /**
     * SQL condition built by applyFilter and spliced into the first query of groupRows; it stays
     * null until applyFilter has run.
     */
    private String whereClause;
    /**
     * 单据无交易对象的默认值
     */
    private String noPartnerText;
    /**
     * 按实收金额累计、不显示明细的单据类型
     */
    private String paymentTypeCode;
    /**
     * 按实收金额累计、不显示明细的单据类型
     */
    private String receiptTypeCode;

    /**
     * 构造函数
     *
     * @param context     应用上下文
     * @param isSaleRport 是否是销售报表
     */
    public OrderSummaryReport(final Context context, boolean isSaleRport) {
        super(context);
        this.isSaleReport = isSaleRport;
        // The warehouse count is read once here and the manager closed at once; with a single
        // warehouse, groupRows neither joins t_warehouse nor fills warehouseName.
        StockManager stockManager = new StockManager(context);
        singleWarehouse = stockManager.hasSingleWarehouse();
        stockManager.close();

        // Label used as the partner name when an order's nBPartnerID is null or 0; sale and
        // purchase reports use different string resources.
        if (isSaleRport) {
            noPartnerText = this.context.getString(R.string.ui_201406_report_nobpartner);
        } else {
            noPartnerText = this.context.getString(R.string.ui_201406_report_nobpartner2);
        }

        // Rows whose type equals one of these two codes add their fReceived value to the order
        // total and produce no detail row; the pair differs between the sale and purchase report.
        if (isSaleRport) {
            paymentTypeCode = "100017";
            receiptTypeCode = "100025";
        } else {
            paymentTypeCode = "100018";
            receiptTypeCode = "100026";
        }
    }

    /**
     * Resets totals and the page index so a new filter starts at the first page. Date bounds apply
     * only when at least one of startTime and endTime is nonzero, and then both act as inclusive
     * limits. productID and userID filter only when above 1, while bparterID also filters when
     * exactly 0, selecting rows without a partner. types becomes an SQL list through
     * Arrays.toString, so {100015, 100017} yields "in (100015, 100017)". The order-number text is
     * matched as a substring with single quotes doubled.
     */
    @Override
    public void applyFilter(long startTime, long endTime, long warehouseID, long productID, long bparterID, long userID, final String filter, int[] types) {
        this.totals = null;
        pageIndex = 0;
        StringBuffer sb = new StringBuffer();
        if (startTime != 0 || endTime != 0) {
            sb.append(" t_productdoc.nDateTime >=" + startTime + " and t_productdoc.nDateTime <=" + endTime);
        }
        if (sb.length() > 0) {
            sb.append(" and ");
        }
        sb.append(" t_productdoc.nShopId=" + getShopId() + " and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)");
        sb.append(" and t_productdoc.nProductTransacType in " + Arrays.toString(types).replace("[", "(").replace("]", ")"));
        if (productID > 1) {
            sb.append(" and t_productdoc.nProductID=" + productID);
        }
        if (bparterID == 0 || bparterID > 1) {
            sb.append(" and t_productdoc.nBPartnerID=" + bparterID);
        }
        if (userID > 1) {
            sb.append(" and t_productdoc.nUserID=" + userID);
        }
        if (!"".equals(filter)) {
            sb.append(" and orderNo like '%" + String.valueOf(filter).replace("'", "''") + "%'");
        }
        whereClause = sb.toString();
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

    /**
     * Fills result with one header map per order and returns the matching detail lists, both
     * newest order first. If the page has no order numbers, result is left untouched and an empty
     * list is returned.
     */
    @Override
    public synchronized ArrayList<ArrayList<HashMap<String, String>>> groupRows(ArrayList<HashMap<String, String>> result) {
        ArrayList<ArrayList<HashMap<String, String>>> rowsChild = new ArrayList<ArrayList<HashMap<String, String>>>();
        // An order is identified by sRefNo when present, otherwise by sOrderNo; the second query
        // uses the same rule, so both agree on grouping. limitClause restricts this to the current
        // page.
        String sql = "select distinct case when sRefNo is null then sOrderNo else sRefNo end orderNo from t_productdoc where " + whereClause + " order by t_productdoc.nDateTime desc " + limitClause();
        Cursor cr_orderno = BaseDao.database.rawQuery(sql, null);
        if (cr_orderno.moveToNext()) {
            // Joins the order numbers quoted and comma-separated, so rows A and B give 'A','B',
            // for the IN condition below.
            StringBuffer strb_orderno = new StringBuffer("'" + cr_orderno.getString(0) + "'");
            while (cr_orderno.moveToNext()) {
                strb_orderno.append(",'" + cr_orderno.getString(0) + "'");
            }
            String orderNo = strb_orderno.toString();
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select case when sRefNo not null then sRefNo else t_productdoc.sOrderNo end orderNo");
            sqlBuffer.append(",t_productdoc.nProductID productID,t_productdoc.sProductName productName,t_productdoc.nDateTime dateTime");
            sqlBuffer.append(",t_productdoc.nProductQty qty,t_productdoc.fPrice price,t_productdoc.fAmount amount,t_productdoc.fReceived received");
            sqlBuffer.append(",t_productdoc.nProductTransacType productTransacType,t_string.sfieldName producttransacTypeName");
            sqlBuffer.append(",t_productdoc.nBPartnerID bpartnerID,t_bpartner.sName bpartnerName ");
            if (!singleWarehouse) {
                sqlBuffer.append(",t_warehouse.sname warehouseName");
            }
            sqlBuffer.append(" from t_productdoc ");
            if (!singleWarehouse) {
                sqlBuffer.append(" left join t_warehouse on t_productdoc.nWarehouseID = t_warehouse._id ");
            }
            sqlBuffer.append(" left join t_bpartner on t_productdoc.nBPartnerID = t_bpartner._id ");
            // The type label comes from t_string rows whose sText equals shopName.
            sqlBuffer.append(" left join t_string on t_productdoc.nproducttransacType=t_string._id and t_string.sText='" + shopName + "'");
            sqlBuffer.append(" where orderNo in (" + orderNo + ") ");
            sqlBuffer.append(" and t_productdoc.nShopID=" + getShopId());
            // Any six-character type code beginning with 1 is fetched here, independent of the
            // types chosen in applyFilter, so an order on the page shows all of its rows.
            sqlBuffer.append(" and t_productdoc.nproducttransacType like '1_____'");
            sqlBuffer.append(" and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)");
            // Orders are sorted by the earliest timestamp of any of their rows, then by order
            // number and row time, so all rows of one order arrive consecutively, oldest order
            // first.
            sqlBuffer.append(" order by (select min(d.nDateTime) from t_productdoc d where (case when d.sRefNo is null then d.sOrderNo else d.sRefNo end)=(case when t_productdoc.sRefNo is null then t_productdoc.sOrderNo else t_productdoc.sRefNo end)");
            sqlBuffer.append(" and d.nShopID=" + getShopId() + " and d.nproducttransacType like '1_____' and (d.nDeletionFlag is null or d.nDeletionFlag<>1))");
            sqlBuffer.append(", orderNo, t_productdoc.nDateTime ");
            Cursor crAll = BaseDao.database.rawQuery(sqlBuffer.toString(), null);
            HashMap<String, String> main = null;
            ArrayList<HashMap<String, String>> child = null;
            String curOrderNo = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            double sum = 0;
            String producttransacType = null;
            // Cursor columns: 0 orderNo, 2 product name, 3 time, 4 quantity, 5 price, 6 amount, 7
            // received, 8 type code, 9 type label, 10 partner id, 11 partner name and 12 warehouse
            // name, the last only when not single-warehouse.
            while (crAll.moveToNext()) {
                String orderno = crAll.getString(0);
                // A new order number closes the previous header by writing its accumulated sum,
                // then starts a new header and detail list.
                if (!orderno.equals(curOrderNo)) {
                    curOrderNo = orderno;
                    if (main != null) {
                        main.put("amount_sum", CommonUtil2.formatNumber(context, sum, true));
                        sum = 0;
                    }
                    main = new HashMap<String, String>();
                    // Inserting at index 0 reverses the ascending query order so the newest order
                    // ends first; result and rowsChild are inserted together, so index i of each
                    // refers to the same order.
                    result.add(0, main);
                    main.put("orderNo", orderno);
                    // The type of the order's first row is kept for the whole order and decides
                    // both the sign and, below, whether each row counts by its received amount.
                    producttransacType = crAll.getString(8);
                    main.put("productTransacType", producttransacType);

                    // Sale report: code 100015 marks the order "-", every other code "+"; purchase
                    // report: 100016 is "+", every other code "-".
                    if (isSaleReport) {
                        if ("100015".equals(producttransacType)) {
                            main.put("amount_direction", "-");
                        } else {
                            main.put("amount_direction", "+");
                        }
                    } else {
                        if ("100016".equals(producttransacType)) {
                            main.put("amount_direction", "+");
                        } else {
                            main.put("amount_direction", "-");
                        }
                    }
                    main.put("producttransacTypeName", crAll.getString(9));
                    String bpid = crAll.getString(10);
                    if (bpid == null || "0".equals(bpid)) {
                        main.put("bpartnerName", noPartnerText);
                    } else {
                        main.put("bpartnerName", crAll.getString(11));
                    }
                    // The first ten characters, the yyyy-MM-dd part, pass through formatDate and
                    // the " HH:mm" remainder is appended unchanged.
                    String dateTime = sdf.format(new Date(crAll.getLong(3)));
                    dateTime = formatDate(dateTime.substring(0, 10)) + dateTime.substring(10);
                    main.put("dateTime", dateTime);
                    child = new ArrayList<HashMap<String, String>>();
                    rowsChild.add(0, child);
                }


                if (CommonUtil2.containsString(producttransacType, paymentTypeCode, receiptTypeCode)) {
                    sum += crAll.getDouble(7);
                } else {
                    double amount = crAll.getDouble(6);
                    // Every row of other types adds its amount to the total, including rows beyond
                    // the visible details.
                    sum += amount;
                    HashMap<String, String> sub = new HashMap<String, String>();
                    // While the list holds fewer than four maps a filled map is added; at exactly
                    // four an empty placeholder map is added; from five on nothing is added. Seven
                    // product rows thus leave four filled maps and one empty one.
                    if (child.size() <= 4) {
                        if (child.size() < 4) {
                            sub.put("productName", crAll.getString(2));
                            sub.put("qty", CommonUtil2.formatNumber(context, crAll.getDouble(4), false));
                            sub.put("price", CommonUtil2.formatNumber(context, crAll.getDouble(5), true));
                            sub.put("amount", CommonUtil2.formatNumber(context, amount, true));
                            if (!singleWarehouse) {
                                sub.put("warehouseName", crAll.getString(12));
                            }
                        }
                        child.add(sub);
                    }
                }
            }
            crAll.close();
            // The last order has no following order change, so its total is written here.
            if (main != null) {
                main.put("amount_sum", CommonUtil2.formatNumber(context, sum, true));
            }

        }
        cr_orderno.close();
        return rowsChild;
    }

    /**
     * 每页的数据量
     */
    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * 检查单据明细
     *
     * @param orderno 流水号
     * @return 无明细时为false，否则为保存明细的结果
     */
    public boolean checkOrderItems(String orderno) {
        // Matches on sOrderNo only and sorts by sItemNo; each row becomes a map from column name
        // to text, with null stored as an empty string.
        String sql = "select sItemNo,nProductTransacType,sOrderNo,nWarehouseID,t_productdoc.nUserID,fReceived,sProductName,nProductQty,nProductUnit," +
                "fPrice,fAmount,t_productdoc.sText,t_productdoc.nDateTime,fDiscount,sBPartnerContact "
                + ",t_warehouse.sName sWarehouseName,s1.sFieldName sProductUnitName,s2.sFieldName sProductTransacType,t_user.sUserName "
                + "from t_productdoc left join t_warehouse on t_productdoc.nWarehouseID=t_warehouse._id left join t_user on t_productdoc.nUserID=t_user._id"
                + " left join t_string s1 on t_productdoc.nProductUnit=s1._id and (s1.sText='" + shopName + "' or s1.sText is null)"
                + " left join t_string s2 on t_productdoc.nProductTransacType=s2._id and s2.sText='" + shopName + "'"
                + " where sorderno=? order by sItemNo";
        Cursor cr = BaseDao.database.rawQuery(sql, new String[]{orderno});
        ArrayList<HashMap<String, String>> rs = new ArrayList<HashMap<String, String>>();
        while (cr.moveToNext()) {
            int count = cr.getColumnCount();
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < count; i++) {
                String colnameString = cr.getColumnName(i);
                map.put(colnameString, cr.getString(i) == null ? "" : cr.getString(i));
            }
            rs.add(map);
        }
        cr.close();
        boolean flag = false;
        // With no rows nothing is saved and false is returned; otherwise the list is saved under
        // the order number and saveObject's result is returned after the preference cache is
        // cleared.
        if (!rs.isEmpty()) {
            AppPreferences preferences = new AppPreferences(context);
            flag = preferences.saveObject(orderno, rs);
            preferences.clearCachedPrefs();
        }
        return flag;
    }
}
