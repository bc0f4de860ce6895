/*
 * Partner statistics screen built on the shared statistics base. It queries per-partner totals for
 * the current date range, product, partner, user and keyword, fills the totals from a sales
 * summary query, and binds the per-partner rows to the list. loadList and onActivityResult run the
 * same two queries. The result handler first copies a full filter from the returned extras and
 * closes the old cursors. onCreate redirects to the report summary screen with report type 3, and
 * onDestroy closes both cursors before the base class closes their helper.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsByPartnerActivity extends StatisticsActivity
{
  /**
   * Passed to the partner query as a text filter. Nothing in this class changes it, so it stays
   * the empty string unless other code sets it.
   */
  public String keyword = "";
  private ImageView headerImage = null;

  ArrayList<HashMap<String, String>> resultRows = null;

  View.OnClickListener queryClickListener = new StatisticsByPartnerReturnListener(this);

  View.OnClickListener helpClickListener = new StatisticsByPartnerFilterClickListener(this);

  private AdapterView.OnItemClickListener itemClickListener = new StatisticsByPartnerItemClickListener(this);

  private View.OnClickListener headerClickListener = new PartnerFilterClickListener(this);
  public static Activity currentActivity;

  /**
   * Opens a new helper on each call and assigns it to dataQuery, then runs the list and summary
   * queries with the current filter fields.
   */
  public final void loadList()
  {
    this.dataQuery = new DatabaseHelper(this);
    this.listCursor = this.dataQuery.getPartnerStatistics(this.fromDate, this.toDate, this.productId, this.partnerId, this.userId, this.keyword);
    // The summary query takes boxed Long ids, while the partner query above takes primitive longs.
    this.summaryCursor = this.dataQuery.querySalesSummary(this.fromDate, this.toDate, Long.valueOf(this.productId), Long.valueOf(this.partnerId), Long.valueOf(this.userId));
    fillSummary(this.summaryCursor);

    // The adapter is attached only when the list query returns at least one row. With no rows, the
    // list keeps whatever adapter it had before.
    if (this.listCursor.moveToFirst())
    {
      // Columns map to view ids by position, so both arrays must stay the same length and order.
      // The cursor must also include an _id column, which CursorAdapter requires.
      SimpleCursorAdapter localSimpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.listview_item, this.listCursor, new String[] { "BpartnerTitle", "_id", "nProductQty", "fAmount", "fStockAmount", "fMargin", "fRate" }, new int[] { R.id.income_listview_item_title, R.id.income_listview_item_id, R.id.statistics_view_data_content_quantity, R.id.income_listview_item_income, R.id.income_listview_item_cost, R.id.income_listview_item_margin, R.id.income_listview_item_rate });

      this.listView.setAdapter(localSimpleCursorAdapter);
    }
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);

    // -1 is Activity.RESULT_OK. Any other result code leaves the filter, cursors and list as they
    // were, and the intent is not read.
    if (paramInt2 == -1)
    {
      Bundle localBundle = paramIntent.getExtras();

      this.productName = localBundle.getString("sProductName");
      this.partnerName = localBundle.getString("sBpartnerName");
      this.userName = localBundle.getString("sUserName");
      this.userId = localBundle.getLong("nUserID");
      this.partnerId = localBundle.getLong("nBpartnerID");
      this.productId = localBundle.getLong("nProductID");
      this.toDate = localBundle.getLong("nToDate");
      // keyword is not among the extras, so the previous keyword still applies to the new query.
      this.fromDate = localBundle.getLong("nFromDate");

      // Reuses the helper opened by loadList if one exists.
      if (this.dataQuery == null) {
        this.dataQuery = new DatabaseHelper(this);
      }
      // The old cursors are closed before their fields are overwritten. Otherwise they would stay
      // open with no reference left to close them.
      if (this.listCursor != null) {
        this.listCursor.close();
      }
      if (this.summaryCursor != null) {
        this.summaryCursor.close();
      }
      this.listCursor = this.dataQuery.getPartnerStatistics(this.fromDate, this.toDate, this.productId, this.partnerId, this.userId, this.keyword);
      this.summaryCursor = this.dataQuery.querySalesSummary(this.fromDate, this.toDate, Long.valueOf(this.productId), Long.valueOf(this.partnerId), Long.valueOf(this.userId));
      fillSummary(this.summaryCursor);

      // This adapter is set even when the cursor is empty, which clears the list.
      SimpleCursorAdapter localSimpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.listview_item, this.listCursor, new String[] { "BpartnerTitle", "_id", "nProductQty", "fAmount", "fStockAmount", "fMargin", "fRate" }, new int[] { R.id.income_listview_item_title, R.id.income_listview_item_id, R.id.statistics_view_data_content_quantity, R.id.income_listview_item_income, R.id.income_listview_item_cost, R.id.income_listview_item_margin, R.id.income_listview_item_rate });

      this.listView.setAdapter(localSimpleCursorAdapter);
    }
  }

  // Redirects to the report summary screen
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    startActivity(new Intent(this, ReportSummary.class).putExtra("report_type", 3));
    // Finishing right after the start keeps this screen off the back stack.
    finish();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onDestroy()
  {
    // The cursors are closed before super.onDestroy runs, because the base method closes
    // dataQuery, the helper they were read from.
    if (this.listCursor != null) {
      this.listCursor.close();
    }
    if (this.summaryCursor != null) {
      this.summaryCursor.close();
    }
    super.onDestroy();
  }
}
