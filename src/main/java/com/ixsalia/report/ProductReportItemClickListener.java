/*
 * Handles taps on product report rows, using the static summaryMode flag to decide how to read the
 * tapped row. In summary mode the row comes from the SimpleCursorAdapter's cursor and opens
 * DetailByProductActivity for that product. Otherwise the row is a SimpleAdapter map whose "sType"
 * marks it as a product, which opens the detail screen, or as a type, which drills down. If active
 * t_string entries exist for that type, its map rows are reloaded; if none exist, two raw SQL
 * queries switch the screen to cursor mode, listing the type's products and its totals.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

final class ProductReportItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the query inputs and holds the shared report state that this listener both reads
     * and overwrites.
     */
    final StatisticsByProductActivity activity;

    ProductReportItemClickListener(StatisticsByProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Packs the activity's date range, partner and user ids with the chosen product's id and name
     * into extras, tags the source as this report, and starts DetailByProductActivity.
     */
    private void openProductDetail(final Long pProductId, final String pProductName) {
        final Intent it = new Intent(
                activity, DetailByProductActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putLong("nFromDate", activity.fromDate);
        bundle.putLong("nToDate", activity.toDate);
        bundle.putLong("nBpartnerID", activity.partnerId);
        bundle.putLong("nUserID", activity.userId);
        bundle.putLong("nProductID", pProductId);
        bundle.putString("IntentSource", "StatisticsByProductActivity");
        bundle.putString("sProductName", pProductName);
        bundle.putBoolean("SHOWSTYLE1", true);

        it.putExtras(bundle);
        activity.startActivity(it);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_sales_report_click_item");
        String sType;
        // A true flag means the list is backed by a SimpleCursorAdapter; if the flag and the
        // adapter disagree, the casts below throw ClassCastException.
        if (true == StatisticsByProductActivity.summaryMode) {
            activity.listCursor = ((SimpleCursorAdapter) activity.listView.
                    getAdapter()).getCursor();
            // moveToFirst skips empty cursors; move is relative, so from row 0 a tap at position 3
            // lands on the fourth row.
            if (activity.listCursor.moveToFirst()) {
                activity.listCursor.move(position);
                long pProductId = activity.listCursor.getLong(activity.listCursor.
                        getColumnIndex("nProductID"));
                // The _id column carries the product name, just as recordsSql below aliases
                // sProductName AS _id.
                String pProductName = activity.listCursor.getString(activity.
                        listCursor.getColumnIndex("_id"));
                openProductDetail(pProductId, pProductName);
            }
        } else {
            SimpleAdapter adapter = (SimpleAdapter) activity.listView.
                    getAdapter();
            Map<String, Object> currentRow = new HashMap<String, Object>();

            currentRow = (Map<String, Object>) adapter.getItem(position);
            // The row map keeps the numeric id as a string under "sID" and the display name under
            // "_id"; a null sType makes the tap do nothing.
            sType = (String) currentRow.get("sType");
            if (sType != null) {
                // Any sType other than "product" is treated as a product type. Long.parseLong
                // throws NumberFormatException if sID is not numeric.
                if (sType.equals("product")) {
                    openProductDetail(Long.parseLong((String) currentRow.get("sID")), (String) currentRow.get("_id"));
                } else {
                    final Long pTypeId = Long.parseLong((String) currentRow.get("sID"));

                    // This helper replaces activity.dataQuery, so the by-type button later closes
                    // this one.
                    activity.dataQuery = new DatabaseHelper(activity);
                    DatabaseHelper dataQuery = activity.dataQuery;
                    // The type id, the helper's shop id and "Y" are bound to the three
                    // placeholders in order.
                    String[] selectionArgs = {String.valueOf(pTypeId), String.valueOf(dataQuery.shopId), "Y"};
                    Cursor countCursor = dataQuery.database.rawQuery(
                            "select _id,sFieldName,sFieldValue from t_string where nFieldType=? and nShopID=? and sIsActive=? ",
                            selectionArgs);
                    boolean isHasProducts;
                    // Only the row count matters; the finally block closes the cursor even if
                    // getCount throws.
                    try {
                        isHasProducts = countCursor.getCount() > 0;
                    } finally {
                        countCursor.close();
                    }
                    if (isHasProducts) {
                        activity.listRows = activity.loadRows(activity.listRows, pTypeId);
                        activity.totals = StatisticsByProductActivity
                                .sumTotals(activity.listRows);
                        activity.showProductList();
                        activity.showTotals(activity.totals);
                    } else {
                        // With no active entries the screen switches to cursor mode, so later taps
                        // on this list take the summary branch above.
                        StatisticsByProductActivity.summaryMode = true;

                        // Each sum adds rows of transaction type 100001 and subtracts rows of type
                        // 100015, skipping rows with nDeletionFlag 1. Results are rounded to 1
                        // decimal. Example: a 100001 row with amount 10.0 and stock 6.0 plus a
                        // 100015 row with 2.0 and 1.2 gives fAmount 8.0, fMargin 3.2 and fRate
                        // 3.2/8.0*100 = 40.0.
                        String recordsSql = "SELECT  [T_PRODUCTDOC].[sProductName] AS [_id],nProductID,round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty,round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end) ,1) as fAmount,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end),1) as fStockAmount  ,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end),1) as fMargin,round((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end)/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end))*100,1)as fRate   FROM [T_PRODUCTDOC]    INNER JOIN [T_PRODUCT] ON [T_PRODUCTDOC].[nProductID] = [T_PRODUCT].[_id]    INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCT].[nProductType]   where  [T_PRODUCTDOC].[nShopId]= "
                                + dataQuery.shopId
                                + "   and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)    and([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)     and  nProductType =  "
                                + pTypeId + "   ";
                        // The date condition is added only when both bounds are nonzero; otherwise
                        // every date is included.
                        if (activity.fromDate != 0L && activity.toDate != 0L) {
                            recordsSql = recordsSql + "  and  [T_PRODUCTDOC].[nDateTime]  between  "
                                    + activity.fromDate + "   and   " + activity.toDate;
                        }
                        // appendConditions adds the product, partner and user filters before group
                        // by is appended, so they land in the WHERE part.
                        recordsSql = DatabaseHelper.appendConditions(activity.productId,
                                activity.partnerId, activity.userId, recordsSql)
                                + "  group by nProductID  ";
                        activity.listCursor = dataQuery.database.rawQuery(recordsSql, null);

                        // Totals use the same sign rules but round to dataQuery.decimalPlaces.
                        // Grouping by product type under a single-type filter gives at most one
                        // row, whose _id is the type name from T_STRING.
                        String totalsSql = "SELECT [T_PRODUCTDOC].[nProductID] as nProductID,  round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,"
                                + dataQuery.decimalPlaces
                                + ") as nProductQty,round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end) ,"
                                + dataQuery.decimalPlaces
                                + ") as fAmount,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end),"
                                + dataQuery.decimalPlaces
                                + ") as fStockAmount  ,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end),"
                                + dataQuery.decimalPlaces
                                + ") as fMargin,round((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end)/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end))*100, "
                                + dataQuery.decimalPlaces
                                + ") as fRate  , [T_STRING].[sFieldName] as _id FROM [T_PRODUCTDOC]  INNER JOIN [T_PRODUCT] ON [T_PRODUCTDOC].[nProductID] = [T_PRODUCT].[_id]  INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCT].[nProductType]   where  [T_PRODUCTDOC].[nShopId]= "
                                + dataQuery.shopId
                                + "   and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)    and   ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)  ";
                        if (activity.fromDate != 0L && activity.toDate != 0L) {
                            totalsSql = totalsSql + "  and  [T_PRODUCTDOC].[nDateTime]  between  "
                                    + activity.fromDate + "   and   " + activity.toDate;
                        }
                        totalsSql = DatabaseHelper.appendConditions(activity.productId,
                                activity.partnerId, activity.userId,
                                totalsSql + " and nProductType = " + pTypeId + "  ")
                                + "  group by [T_PRODUCT].[nProductType]";
                        activity.summaryCursor = dataQuery.database.rawQuery(totalsSql, null);

                        activity.fillSummary(activity.summaryCursor);

                        activity.showCursorList(activity.listCursor);
                    }
                }
            }

        }

    }


}
