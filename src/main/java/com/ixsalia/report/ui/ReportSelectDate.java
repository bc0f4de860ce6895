/*
 * Date-range picker screen that receives a DateRange in the "date" extra, lets the user change its
 * start and end, and returns it under the same extra with RESULT_OK. The two date fields are
 * filled by date pickers, by year and month spinners through applyYearMonth, or by quick choices
 * for this quarter, this year or the whole period. Each quick choice calls confirmDate, which
 * parses both fields into the range and closes the screen only when start does not come after end.
 * A monthly range hides the month and quarter-or-year choices and shows a year-only selector
 * instead.
 */
package com.ixsalia.report.ui;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.DateRange;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners.DatePickerListener;
import com.ixsalia.util.UiListeners.FinishClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportSelectDate
  extends MainRootActivity {
  private View startTimeLayout;
  private View endTimeLayout;
  TextView startTimeView;
  TextView endTimeView;
  TextView yearView;
  TextView monthView;
  DateRange dateRange;
  /**
   * Copied from dateRange.monthly in onCreate and fixed for the life of the screen.
   */
  private boolean yearOnly;

  /**
   * 校验开始和结束日期，合法时返回所选的日期范围并关闭页面
   */
  static void confirmDate(ReportSelectDate date) {
    // Both fields are parsed into the range before the check, so the range reflects the fields
    // even when it is rejected.
    date.dateRange.setStartDate(date.startTimeView.getText().toString());
    date.dateRange.setEndDate(date.endTimeView.getText().toString());
    // Equal bounds pass; only a start after the end keeps the screen open with a warning.
    if ((date.dateRange.startMillis > date.dateRange.endMillis)) {
      CommonUtil2.showToast(date,
        R.string.ui_201412_report_select_right);
    } else {
      date.setResult(RESULT_OK,
        date.getIntent().putExtra("date", date.dateRange));
      date.finish();
    }
  }

  /**
   * 根据所选的年份和月份填写开始和结束日期
   */
  static void applyYearMonth(ReportSelectDate date) {
    DateRange range = date.dateRange;
    // The tags carry the values: a four-digit year and a zero-based month index.
    String yearTag = "" + date.yearView.getTag();
    String monthTag = "" + date.monthView.getTag();
    String[] dates = new String[2];
    int year = Integer.parseInt(yearTag);
    Time time = new Time();
    time.year = year;
    // For a monthly range the fields cover January to December of the chosen year.
    if (range.monthly) {
      time.month = 0;
      dates[0] = range.formatDate(time);
      time.month = 11;
      dates[1] = range.formatDate(time);
    } else {
      // The month is zero-based: tag "1" gives February, from day 1 to day 28 or 29 depending on
      // the year, taken from getActualMaximum.
      time.month = Integer.parseInt(monthTag);
      time.monthDay = 1;
      dates[0] = range.formatDate(time);
      time.monthDay = time.getActualMaximum(Time.MONTH_DAY);
      dates[1] = range.formatDate(time);
    }
    date.startTimeView.setText(dates[0]);
    date.endTimeView.setText(dates[1]);
  }

  private void initMonthSelector() {
    View monthSelectorLayout = findViewById(R.id.month);
    monthSelectorLayout.setBackgroundResource(R.drawable.ui201406_report_radio);
    int padding =
      getResources().getDimensionPixelOffset(
        R.dimen.ui201406_smj_filter_button_white_corners) / 2;
    monthSelectorLayout.setPadding(padding, padding, padding, padding);
    monthView = (TextView) monthSelectorLayout.findViewById(R.id.spinner_name);
    Time time = new Time();
    time.setToNow();
    int monthIndex = time.month;
    // The shown month is one-based while the tag is zero-based, as applyYearMonth expects.
    monthView.setText(new StringBuilder(String.valueOf(monthIndex + 1)).toString());
    monthView.setTag(new StringBuilder(String.valueOf(monthIndex)).toString());
    ArrayList<HashMap<String, String>> items =
      new ArrayList<HashMap<String, String>>();
    // Months are listed from 12 down to 1, each with a one-based name and a zero-based id.
    for (int i = 11; i >= 0; i--) {
      HashMap<String, String> item =
        new HashMap<String, String>();
      item.put("name",
        new StringBuilder(String.valueOf(i + 1)).toString());
      item.put("id",
        new StringBuilder(String.valueOf(i)).toString());
      items.add(item);
    }
    SpinnerPopup popup = new SpinnerPopup(ReportSelectDate.this);
    popup.attach(monthSelectorLayout, monthView,
      getString(R.string.ui_201412_report_select), items,
      new SelectDateUpdateListener(ReportSelectDate.this));
  }

  final class QuickRangeClickListener
    implements View.OnClickListener {
    /**
     * 0 is this quarter, 1 is this year, 2 is the whole period.
     */
    int type;

    public QuickRangeClickListener(int type) {
      this.type = type;
    }

    @Override
    public final void onClick(View v) {
      String[] dates = new String[2];
      Time time = new Time();
      time.setToNow();
      switch (type) {
        case 0:
          // 本季度
          time.month = time.month / 3 * 3;
          time.monthDay = 1;
          dates[0] = dateRange.formatDate(time);
          // Moving three months on and to day 0 lets normalize roll back to the quarter's last
          // day, e.g. from index 6 to the last day of index 8.
          time.month += 3;
          time.monthDay--;
          time.normalize(false);
          dates[1] = dateRange.formatDate(time);
          break;
        case 1:
          // 本年
          time.month = 0;
          time.monthDay = 1;
          dates[0] = dateRange.formatDate(time);
          time.month = 11;
          time.monthDay = 31;
          dates[1] = dateRange.formatDate(time);
          break;
        case 2:
          // 全部
          dates[0] = dateRange.defaultStart;
          dates[1] = dateRange.defaultEnd;
          break;
        default:
          break;
      }
      // Type 2 uses the dates's all-period bounds. Each quick choice is confirmed and returned
      // right away.
      startTimeView.setText(dates[0]);
      endTimeView.setText(dates[1]);
      confirmDate(ReportSelectDate.this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or Android will not accept the custom title feature.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.ui201412_report_select_date);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
      R.layout.ui_titlebar);
    TextView backBtn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
    backBtn.setOnClickListener(new FinishClickListener(this));
    TextView titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
    titleTxt.setText(R.string.ui_201412_report_date_range);
    titleTxt.setFocusableInTouchMode(true);
    TextView rightBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
    rightBtn.setOnClickListener(new SelectDateClickListener(ReportSelectDate.this));
    rightBtn.setText(R.string.lqj_ok);
    setTitleBarViews(backBtn,
      R.drawable.ixsalia_201404_return_arrow,
      rightBtn, R.drawable.ixsalia_201404_check2);

    startTimeLayout = findViewById(R.id.startTime_l);
    startTimeView = (TextView) findViewById(R.id.startTime);

    endTimeLayout = findViewById(R.id.endTime_l);
    endTimeView = (TextView) findViewById(R.id.endTime);

    dateRange = (DateRange) getIntent().getSerializableExtra("date");
    // Must be read before the layout is set up, because it decides which selectors are shown.
    yearOnly = dateRange.monthly;
    startTimeView.setText(dateRange.start);
    endTimeView.setText(dateRange.end);
    View nowQuarter = findViewById(R.id.nowQuarter);
    View nowYear = findViewById(R.id.nowYear);
    if (yearOnly) {
      findViewById(R.id.selectByMonth).setVisibility(View.GONE);
      findViewById(R.id.select_year_month_l).setVisibility(View.GONE);

      nowQuarter.setVisibility(View.GONE);
      nowYear.setVisibility(View.GONE);
    } else {
      nowQuarter.setOnClickListener(new QuickRangeClickListener(0));
      nowYear.setOnClickListener(new QuickRangeClickListener(1));
    }
    findViewById(R.id.nowAll).setOnClickListener(new QuickRangeClickListener(2));
    startTimeLayout.setOnClickListener(new DatePickerListener(this, startTimeView));
    endTimeLayout.setOnClickListener(new DatePickerListener(this, endTimeView));
    findViewById(R.id.clear).setOnClickListener(new SelectDateRefreshListener(ReportSelectDate.this));

    // A monthly range uses the separate fastYear selector, which starts hidden in the layout and
    // is made visible here.
    View yearSelectorLayout = yearOnly ? findViewById(R.id.fastYear) : findViewById(R.id.year);
    if (yearOnly) {
      yearSelectorLayout.setVisibility(View.VISIBLE);
    }
    yearSelectorLayout.setBackgroundResource(R.drawable.ui201406_report_radio);
    int padding =
      getResources().getDimensionPixelOffset(
        R.dimen.ui201406_smj_filter_button_white_corners) / 2;
    yearSelectorLayout.setPadding(padding, padding, padding, padding);
    yearView = (TextView) yearSelectorLayout.findViewById(R.id.spinner_name);
    Time time = new Time();
    time.setToNow();
    int currentYear = time.year;
    // Starts on the current year; text and tag hold the same value.
    yearView.setText(new StringBuilder(String.valueOf(currentYear)).toString());
    yearView.setTag(new StringBuilder(String.valueOf(currentYear)).toString());
    ArrayList<HashMap<String, String>> items =
      new ArrayList<HashMap<String, String>>();
    // Offers the current year and the four before it, newest first.
    for (int i = 0; i < 5; i++) {
      HashMap<String, String> item =
        new HashMap<String, String>();
      item.put("name",
        new StringBuilder(String.valueOf(currentYear - i)).toString());
      item.put("id",
        new StringBuilder(String.valueOf(currentYear - i)).toString());
      items.add(item);
    }
    SpinnerPopup popup = new SpinnerPopup(ReportSelectDate.this);
    popup.attach(yearSelectorLayout, yearView,
      getString(R.string.ui_201412_report_select), items,
      new SelectDateChangeListener(ReportSelectDate.this));
    // The month selector is built even when hidden for a monthly range.
    initMonthSelector();
  }
}
