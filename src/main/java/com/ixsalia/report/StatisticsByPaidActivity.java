/*
 * Paid-amount statistics screen that hands off at once to the report summary screen with report
 * type 6 and then finishes itself. Its result handler takes a user id, a date range and a user
 * name from a returned filter. It then queries paid statistics twice through a lazily created
 * helper, showing one result as a summary and the other as a list.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;
import com.umeng.analytics.MobclickAgent;

public class StatisticsByPaidActivity extends StatisticsShouldActivity
{
  View.OnClickListener backClickListener = new StatisticsByPaidReturnListener(this);

  View.OnClickListener helpClickListener = new StatisticsByPaidFilterClickListener(this);

  AdapterView.OnItemClickListener itemClickListener = new StatisticsByPaidItemClickListener(this);
  public static Activity currentActivity;

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);

    // -1 is Activity.RESULT_OK. A cancelled filter screen returns 0 and leaves the current filter
    // and results untouched, and its intent is never read.
    if (paramInt2 == -1)
    {
      Bundle localBundle = paramIntent.getExtras();

      this.userId = localBundle.getLong("nUserID");
      this.fromDate = localBundle.getLong("nFromDate");
      this.toDate = localBundle.getLong("nToDate");
      this.userName = localBundle.getString("sUserName");

      // The helper is created only on the first result and reused after that.
      if (this.helper == null) {
        this.helper = new DatabaseHelper(this);
      }
      // The cursor from the call with true is bound to the list below, and the cursor from the
      // call with false is passed to showSummary.
      this.summaryCursor = this.helper.getPaidStatistics(this.fromDate, this.toDate, this.userId, true);
      this.detailCursor = this.helper.getPaidStatistics(this.fromDate, this.toDate, this.userId, false);

      showSummary(this.detailCursor);

      bindListAdapter(this.summaryCursor, R.layout.paid_list_item);
    }
  }

  // Redirects to the report summary screen
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    startActivity(new Intent(this, ReportSummary.class).putExtra("report_type", 6));
    // Finishing right after the start keeps this screen off the back stack, so Back from the
    // summary screen returns past it.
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
}
