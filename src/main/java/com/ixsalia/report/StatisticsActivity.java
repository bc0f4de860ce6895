/*
 * Shared base screen for sales statistics. It holds the filter state (date range, user, product
 * and partner ids and their display names), the cached view references and a database helper that
 * subclasses open. onCreate inflates the statistics layout under a custom title bar and looks up
 * every view. Subclasses then run their own queries and pass a summary cursor to fillSummary,
 * which writes the totals. onDestroy closes the helper, so a subclass closes its cursors before
 * calling super.onDestroy, as StatisticsByPartnerActivity does.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil;

public class StatisticsActivity extends Activity
{
  public TextView dataShowTitle;
  public TextView quantityTitle;
  public TextView costTitle;
  public TextView incomeTitle;
  public TextView marginTitle;
  public TextView rateTitle;
  public TextView costSumText;
  public TextView incomeSumText;
  public TextView profitSumText;
  public TextView rateSumText;
  public TextView quantityText;
  public long userId;
  public long fromDate;
  public long toDate;
  public long productId;
  public long partnerId;
  public String productName;
  public String partnerName;
  public String userName;
  public Button leftButton;
  public Button rightButton;
  public Button backButton;
  public Button helpButton;
  public TextView titleText;
  public Cursor summaryCursor;
  public Cursor listCursor;
  public ListView listView;

  /**
   * Subclasses create this helper. A null value means no helper is open, and onDestroy relies on
   * that check.
   */
  public DatabaseHelper dataQuery = null;

  /**
   * Ids and dates start at 0 and names at the empty string, so no filter field is null before a
   * filter result fills it.
   */
  public StatisticsActivity()
  {
    this.fromDate = 0;
    this.toDate = 0;

    this.userId = 0;
    this.productId = 0;
    this.partnerId = 0;

    this.productName = "";
    this.partnerName = "";
    this.userName = "";
  }

  /**
   * Reads only the first row of the cursor. An empty cursor makes moveToFirst return false and
   * leaves all five totals showing their previous text. This must run after onCreate, because the
   * text views are null until then. Each value is read as a double by column name and passed
   * through CommonUtil.formatAmountWithUnit, including the rate and quantity columns.
   */
  public void fillSummary(Cursor paramCursor)
  {
    if (paramCursor.moveToFirst())
    {
      String income = CommonUtil.formatAmountWithUnit(this, paramCursor.getDouble(paramCursor.getColumnIndex("fAmount")));
      String cost = CommonUtil.formatAmountWithUnit(this, paramCursor.getDouble(paramCursor.getColumnIndex("fStockAmount")));
      String profit = CommonUtil.formatAmountWithUnit(this, paramCursor.getDouble(paramCursor.getColumnIndex("fMargin")));
      String rate = CommonUtil.formatAmountWithUnit(this, paramCursor.getDouble(paramCursor.getColumnIndex("fRate")));
      String quantity = CommonUtil.formatAmountWithUnit(this, paramCursor.getDouble(paramCursor.getColumnIndex("nProductQty")));

      this.incomeSumText.setText(income);
      this.costSumText.setText(cost);
      this.profitSumText.setText(profit);
      this.rateSumText.setText(rate);
      this.quantityText.setText(quantity);
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    // 7 is the custom title bar window feature
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

    // Window features must be requested before content is set, so this call has to stay after
    // requestWindowFeature. Android rejects a feature request made after setContentView.
    setContentView(R.layout.statistics);

    // Installs the title bar layout into the custom title slot. The back and help buttons live in
    // that layout, so their lookups must come after this line.
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

    this.leftButton = ((Button)findViewById(R.id.statistics_view_buttom_layout_button_left));
    this.rightButton = ((Button)findViewById(R.id.statistics_view_buttom_layout_button_right));

    this.backButton = ((Button)findViewById(R.id.ui_titlebar_back_btn));
    this.helpButton = ((Button)findViewById(R.id.ui_titlebar_help_btn));

    this.titleText = ((TextView)findViewById(R.id.statistics_view_title_text));
    this.dataShowTitle = ((TextView)findViewById(R.id.statistics_view_data_show_title1));
    this.quantityTitle = ((TextView)findViewById(R.id.statistics_view_data_show_quantity_title));
    this.marginTitle = ((TextView)findViewById(R.id.statistics_view_data_show_margin_title));
    this.incomeTitle = ((TextView)findViewById(R.id.statistics_view_data_show_income_title));
    this.costTitle = ((TextView)findViewById(R.id.statistics_view_data_show_cost_title));
    this.rateTitle = ((TextView)findViewById(R.id.statistics_view_data_show_rate_title));

    this.costSumText = ((TextView)findViewById(R.id.statistics_view_data_content_cost_sum_text));
    this.incomeSumText = ((TextView)findViewById(R.id.statistics_view_data_content_income_sum_text));
    this.profitSumText = ((TextView)findViewById(R.id.statistics_view_data_content_profit_sum_text));
    this.rateSumText = ((TextView)findViewById(R.id.statistics_view_data_content_rate_sum_text));
    this.quantityText = ((TextView)findViewById(R.id.statistics_view_data_content_quantity_text));

    // The list starts with no adapter. Subclasses attach one after their query returns.
    this.listView = ((ListView)findViewById(R.id.statistics_view_listview));
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The field is cleared after closing, so a later call finds null and skips the close.
    if (this.dataQuery != null)
    {
      this.dataQuery.close();
      this.dataQuery = null;
    }
  }
}
