/*
 * Lists one shop's product documents and sums them with raw SQLite queries. applyFilter turns the
 * filter arguments into a SQL condition kept in whereClause, and loadTotals and getOrderNoList
 * both splice that condition into their SQL, so applyFilter must run before either of them.
 * loadRows first asks getOrderNoList for the current page's order numbers, then fetches one
 * grouped row per order number. Each result row is turned into a string map, repeated day headers
 * are dropped, and a row is moved ahead of the one before it when they share a name. Shop id, shop
 * name, paging and totals are inherited from BaseReport.
 */
package com.ixsalia.cost.data;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.BaseReport;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单据报表
 */

public final class ProductDocReport extends BaseReport {
    /**
     * SQL condition without the WHERE keyword, rebuilt by each applyFilter call; it always ends in
     * a space, which the "order by" appended in getOrderNoList needs.
     */
    private String whereClause;

    public ProductDocReport(Context context) {
        super(context);
    }


    /**
     * Builds a parenthesised list of quoted order numbers for use after IN, taken from a distinct,
     * newest-first, page-limited query over the filtered documents. For types 100017 and 100018
     * the number is sRefNo, otherwise sOrderNo. Example: values A and B give "(,'A','B'", then the
     * first comma is removed to give "('A','B')"; no rows give "()".
     */
    private String getOrderNoList() {
        String sql =
                "select distinct case when typeid._id=" + 100017 + " or typeid._id=" + 100018
                        + " then sRefNo else sOrderNo end sOrderNo" +
                        " from t_productdoc productdoc" +
                        " left join t_string typeid on typeid._id=productdoc.nProductTransacType and (typeid.sText is null or typeid.sText='"
                        + escapeLiteral(shopName) + "' or typeid.sText='')" +
                        "  where " +
                        whereClause+
                        "order by productdoc.nDateTime desc "
                        + limitClause();

        long stamp3 = System.currentTimeMillis();
        Cursor cursor = BaseDao.database.rawQuery(sql, null);
        StringBuffer sb = new StringBuffer("(");
        while (cursor.moveToNext()) {
            sb.append(",'" + escapeLiteral(cursor.getString(0)) + "'");
        }
        // Index 1 holds the comma written before the first value; it is removed only when at least
        // one value was appended.
        if (sb.length() > 1) {
            sb.deleteCharAt(1);
        }
        sb.append(")");

        long stamp4 = System.currentTimeMillis();
        cursor.getCount();
        cursor.close();
        new StringBuilder("查询订单需要的时间：").append(stamp4 - stamp3);
        return sb.toString();
    }

    /**
     * Doubles single quotes so the value can sit inside a SQL string literal; String.valueOf turns
     * null into the text "null".
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override

    public final void applyFilter(long dtBegin, long dtEnd, long orderType, long mediumId, long state, long num, String orderNo, int[] type) {
        // Clearing totals and pageIndex makes the next load start again from the first page with
        // fresh totals.
        totals = null;
        pageIndex = 0;


        StringBuffer inCondition = new StringBuffer("(");
        StringBuffer opCondition = new StringBuffer("(");

        // Sorts each type code into the IN list or the direction list; other codes are dropped and
        // duplicates are kept. Example: {100001, 300002, 5} gives "(100001)" and "(300002)".
        for (int i = 0; i < type.length; i++) {
            StringBuffer pt = null;
            switch (type[i]) {
                case 100001:
                case 100002:
                case 100015:
                case 100016:
                case 100017:
                case 100018:
                    pt = inCondition;
                    break;

                case 300001:
                case 300002:
                    pt = opCondition;
                    break;

                default:
                    pt = null;
                    break;
            }

            if (pt != null) {
                // A length of 1 means only "(" is present, so the first code is written without a
                // leading comma.
                if (pt.length() == 1) {
                    pt.append(type[i]);
                } else {
                    pt.append("," + type[i]);
                }
           }
        }
        inCondition.append(")");
        opCondition.append(")");

        StringBuffer condition = new StringBuffer( " productdoc.nShopID="+getShopId() + " and (productdoc.nDeletionFlag is null or productdoc.nDeletionFlag!=1) ");

        // The range applies when either bound is non-zero, and both bounds are inclusive; a zero
        // bound is still used as given.
        if (dtBegin != 0 || dtEnd != 0) {
            condition.append(" and productdoc.nDateTime >=" + dtBegin + " and productdoc.nDateTime <=" + dtEnd);
        }
        // A length above 2 means the list holds at least one code beyond "()". The two lists are
        // joined with OR: either the type id is listed, or the type has field type 52 and its
        // field value is listed.
        if (inCondition.length() > 2 || opCondition.length() > 2) {
            condition.append(" and (");
            if (inCondition.length() > 2) {
                condition.append(" typeid._id in " + inCondition);
            }
            if (inCondition.length() > 2 && opCondition.length() > 2) {
                condition.append(" or ");
            }
            if (opCondition.length() > 2) {
                condition.append(" (typeid.nFieldType = " + 52 + " and typeid.sFieldValue in " + opCondition + ")");
            }
            condition.append(")");
        }
        // orderType values of 1 or less add no type condition.
        if (orderType > 1) {
            condition.append(" and typeid._id=" + orderType);
        }
        // mediumId 0 or above 1 filters by partner, so 0 keeps only documents with nBPartnerID=0;
        // 1 and negative values add no filter.
        if (mediumId==0 || mediumId > 1) {
            condition.append(" and nBPartnerID=" + mediumId);
        }

        condition.append(" and productdoc.nSpareField1!=1 ");
        whereClause = condition.toString();
    }

    @Override
    public final double[] loadTotals() {
        // Sums over all filtered documents, not only the current page. Each sum takes fAmount for
        // field type 52 and fReceived otherwise, once for field value 300002 and once for 300001.
        String sql = "select " +
                     "sum(case when typeid.nFieldType = " + 52 + " and typeid.sFieldValue=" + 300002 + " then fAmount" +
                     " when typeid.sFieldValue=" + 300002 + " then fReceived else 0 end) ProductQty," +
                     "sum(case when typeid.nFieldType = " + 52 + " and typeid.sFieldValue=" + 300001 + " then fAmount" +
                     " when typeid.sFieldValue=" + 300001 + " then fReceived else 0 end) Amount" +
                     " from t_productdoc productdoc" +
                     " left join t_string typeid on typeid._id=productdoc.nProductTransacType and (typeid.sText is null or typeid.sText='' or typeid.sText='"
                     + escapeLiteral(shopName) + "') where" + whereClause;

        Cursor cursor = BaseDao.database.rawQuery(sql, null);
        cursor.moveToFirst();
        // Holds the 300002 sum, the 300001 sum, and the first minus the second.
        double[] result = new double[]{
                cursor.getDouble(0),
                cursor.getDouble(1),
                cursor.getDouble(0) - cursor.getDouble(1)
        };
        cursor.close();

        return result;
    }

    @Override
    public final synchronized ArrayList<HashMap<String, String>> loadRows() {
        // Limits the rows to the current page's order numbers; an empty page gives "in ()", which
        // matches no rows.
        String orderNoList = getOrderNoList();
        // Grouping by orderNo yields one row per order number, with types 100025 and 100026 and
        // deleted documents left out. The name column is the partner name for types 100017 and
        // 100018, sOrderNo when the type id has six characters, otherwise sRefNo, and otherwise
        // the document text.
        String sql = "select t_productdoc._id _id" +
                     ",date(t_productdoc.nDateTime/1000,'unixepoch','localtime') sDay" +
                     ",strftime('%H:%M',t_productdoc.nDateTime/1000,'unixepoch','localtime') sTime" +
                     ",case when nProductTransacType=" + 100017 + " or nProductTransacType=" + 100018 + " then t_productdoc.sRefNo else t_productdoc.sOrderNo end orderNo" +
                     ",t_productdoc.nDateTime nDateTime" +
                     ",t_productdoc.sRefNo sRefNo" +
                     ",case when t_string.nFieldType=" + 52 + " then fAmount else sum(fReceived) end sAmount " +
                     ",case when t_string._id=" + 100017 + " or t_string._id=" + 100018 + " then t_bpartner.sName" +
                     " when length(t_string._id)=6 then sOrderNo" +
                     " when sRefNo not null then sRefNo" +
                     " else t_productdoc.sText" +
                     " end name" +
                     ",t_string._id typeID" +
                     ",t_string.sFieldName typeName " +
                     ",t_string.sFieldValue nStcokDirection" +
                     " from t_productdoc" +
                     " left join t_string on t_string._id=t_productdoc.nProductTransacType and (t_string.sText is null or t_string.sText='' or t_string.sText='"
                     + escapeLiteral(shopName) + "')" +
                     "left join t_bpartner on t_bpartner._id=t_productdoc.nBPartnerID" +
                     " where case when nProductTransacType=" + 100017 + " or nProductTransacType=" + 100018 + " then sRefNo else sOrderNo end in " + orderNoList +
                     " and nProductTransacType!=" + 100025 + " and nProductTransacType!=" + 100026 + " and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag!=1)" +
                     " group by orderNo" +
                     " order by t_productdoc.nDateTime desc";

        long stamp1 = System.currentTimeMillis();
        Cursor cursor = BaseDao.database.rawQuery(sql, null);
        cursor.getCount();
        long stamp2 = System.currentTimeMillis();
        new StringBuilder("getData的查询记录需要的时间：").append(stamp2 - stamp1);
        String sDay = null;
        String nameHold = null;
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> row;
        // orderNum is the cursor row position passed to getCursorValue; it also equals
        // result.size() before each add, so inserting at orderNum appends.
        for (int orderNum = 0; cursor.moveToNext(); orderNum++) {
            row = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), CommonUtil2.getCursorValue(context, cursor, orderNum, i, true));
            }
            // Only the first row of each run of equal days keeps sDay, formatted by formatDate.
            // Example: days D1, D1, D2 leave sDay on rows 0 and 2. The query's column must not be
            // null here, or equals throws.
            String day = row.get("sDay");
            if (day.equals(sDay)) {
                row.remove("sDay");
            } else {
                row.put("sDay", formatDate(day));
                sDay = day;
            }
                String iInCurrentName = row.get("name");
                // a row with the same name as the previous one goes in front of it and takes over its day header
                int insertIndex = orderNum;

                if (iInCurrentName != null) {
                    String name = row.get("name");
                        // This branch runs when the name came from sRefNo. The longer prefixes
                        // XSTH and CGTH are tested before XS and CG, because those shorter
                        // prefixes would also match them. Example: "XSTH01" gets the XSTH text
                        // plus the direction.
                        if (name != null && name.equals(row.get("sRefNo"))) {
                            String oTypeName = row.get("typeName");
                            String nStcokDirection = row.get("nStcokDirection");
                            // Field value 300001 maps to the pay text, 300002 to the receive text,
                            // and anything else to an empty string.
                            String stcokDirection = "300001".equals(nStcokDirection) ? this.context.getString(R.string.ui_201412_order_type_pay) : "300002".equals(nStcokDirection) ? this.context.getString(R.string.ui_201412_order_type_rev) : "";

                            if (name.startsWith("XSTH")) {
                                oTypeName += "(" + this.context.getString(R.string.ui_201412_order_type_XSTH) + this.context.getString(R.string.ui_201412_order_type_about) + stcokDirection + ")";
                            } else if (name.startsWith("CGTH")) {
                                oTypeName += "(" + this.context.getString(R.string.ui_201412_order_type_CGTH) + this.context.getString(R.string.ui_201412_order_type_about) + stcokDirection + ")";
                            } else if (name.startsWith("XS")) {
                                oTypeName += "(" + this.context.getString(R.string.ui_201412_order_type_XS) + this.context.getString(R.string.ui_201412_order_type_about) + stcokDirection + ")";
                            } else if (name.startsWith("CG")) {
                                oTypeName += "(" + this.context.getString(R.string.ui_201412_order_type_CG) + this.context.getString(R.string.ui_201412_order_type_about) + stcokDirection + ")";
                            }

                            row.put("typeName", oTypeName);
                        }

                    // When a matching row is inserted at orderNum - 1, the previous row shifts to
                    // orderNum and its sDay is moved onto the new row; the new row gets null if
                    // the previous row had none.
                    if (iInCurrentName.equals(nameHold)
                            && row.get("typeID").length() == 6) {

                        insertIndex = orderNum - 1;
                        row.put("sDay", result.get(insertIndex).remove("sDay"));
                    }


                }

                result.add(insertIndex, row);


                // Updated for every row, null names included, so only directly adjacent rows are
                // compared.
                nameHold = iInCurrentName;


        }
        cursor.close();

        return result;
    }
}
