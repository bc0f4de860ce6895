/*
 * Base for list-report screens that read pages of rows from a data source (assigned by subclasses)
 * and show them under a title bar, a date-range header and a totals row. A RefreshThread reads
 * rows from dataSource while holding the activity's lock and posts the result as a Message to
 * handler. applyMessage then puts the rows into the adapter of listView2 when the request is a
 * refresh, or of listView otherwise. queryReport pushes the current filter and date range into the
 * data source and empties the list. Results from the filter screen (request 1) and the date screen
 * (request 2) arrive in onActivityResult and trigger reloadData, and onDestroy closes the data
 * source under the same lock the loader uses.
 */
package com.ixsalia.report.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.BaseReport;
import com.ixsalia.report.arrears.DateRange;
import com.ixsalia.report.arrears.ReportFilter;
import com.ixsalia.ui.main201404.activity.ListReport;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报表的基类
 * <p>
 * 使用{@link ReportFilter}类作为筛选条件类，用{@link DateRange}类作为日期选择类
 * <p>
 * 子类需要实现各抽象方法，并为{@link #dataSource}数据源赋值。
 */
public abstract class ReportRoot extends ListReport {
  protected String currentKey;
  public BaseReport dataSource;
  /**
   * filter承载自混合查询的条件
   */
  public ReportFilter filter;
  /**
   * dateRange 承载选择的时间段
   */
  protected DateRange dateRange;
  protected ListView listView2;
  protected SimpleDateFormat dateFormat;
  /**
   * 显示日期范围的视图
   */
  protected TextView dateText;
  /**
   * 列表为空时显示的视图
   */
  protected View emptyView;
  /**
   * 合计行视图
   */
  protected View totalRow;
  protected TextView summaryText1;
  protected TextView summaryText2;
  protected TextView summaryText3;
  /**
   * 合计行数据
   */
  protected TextView totalText1;
  protected TextView totalText2;
  protected TextView totalText3;
  /**
   * 用于判断是干什么样的报表
   */
  protected int reportType;
  protected final int requestTypeRefresh = 1;
  protected final int requestTypeMore = 2;
  protected final int pageSize = 30;
  protected final int pageSizeSmall = 10;
  protected final int whatRefresh = 9;
  protected final int argFirstPage = 11;
  protected final int argNextPage = 12;
  /**
   * Created with the activity, so messages posted by loader threads are handled on the thread that
   * built this activity; onDestroy drops any still queued.
   */
  protected Handler handler = new RootMessageHandler(this);
  protected View loadingView;
  private boolean refreshOnStart;

  public final void setTitleRes(int stringRes) {
    setTitleText(getString(stringRes));
  }

  /**
   * 在后台线程中加载下一页数据
   */
  @Override
  protected final void loadData() {
    // Always loads a following page (firstPage false), and sends it to the search list when a
    // search is active, since the refresh flag is taken from isSearchActive().
    new RefreshThread(false, isSearchActive()).start();
  }

  /**
   * Expects message.obj to be a list of row maps, arg1 to be argFirstPage or argNextPage, and arg2
   * to be a page index passed on to onPageLoaded.
   */
  protected void applyMessage(
    Message message, boolean refresh) {

    ArrayList<HashMap<String, String>> tmp =
      (ArrayList<HashMap<String, String>>) message.obj;
    // A full batch means more rows may follow: with a page size of 30, a batch of 30 rows keeps
    // paging enabled and a batch of 12 turns it off.
    boolean hasMore = tmp.size() >= dataSource.getPageSize();
    ReportListAdapter adapter = null;
    if (refresh) {
      // The refresh list pages through its footer placeholder and scroll listener; the main list
      // only shows or hides its footer.
      setScrollEnabled(hasMore);
      adapter = (ReportListAdapter) CommonUtil2.unwrapAdapter(listView2);
    } else {
      setFooterVisible(hasMore);
      adapter = (ReportListAdapter) CommonUtil2.unwrapAdapter(listView);
    }
    // A first page replaces the adapter's list with this batch, so the adapter then holds the
    // message's own list; any other page is appended to the current one.
    boolean refreshList = message.arg1 == argFirstPage;
    if (refreshList) {
      adapter.setItems(tmp, refresh);
    } else {
      adapter.appendItems(tmp);
    }

    // Only the main list reports loaded pages to subclasses; refresh batches do not reach
    // onPageLoaded.
    if (!refresh) {
      onPageLoaded(refreshList, tmp, message.arg2);
    }

    new StringBuilder("目前有多少数据：").append(adapter.getCount());
  }

  protected void onPageLoaded(boolean refreshList,
    ArrayList<HashMap<String, String>> items, int pageIndex) {
  }

  protected void showTotals(double[] result) {
    // INVISIBLE keeps the row's space in the layout, so the list does not shift when totals
    // vanish.
    if (result == null) {
      totalRow.setVisibility(View.INVISIBLE);
    } else {
      totalRow.setVisibility(View.VISIBLE);
      // Each total is written only if the subclass bound that view, so result needs an entry for
      // every bound view. The first total gets a true format flag only for report types 5, 6 and
      // 7; the other two always get true.
      if (totalText1 != null) {
        totalText1.setText(CommonUtil2.formatNumber(this,
          Double.valueOf(result[0]), reportType == 5
            || reportType == 6
            || reportType == 7));
      }
      if (totalText2 != null) {
        totalText2.setText(CommonUtil2.formatNumber(this,
          Double.valueOf(result[1]), true));
      }
      if (totalText3 != null) {
        totalText3.setText(CommonUtil2.formatNumber(this,
          Double.valueOf(result[2]), true));
      }
      // Redraws the main list so its rows reflect the new totals.
      CommonUtil2.unwrapAdapter(listView).notifyDataSetChanged();
    }
  }

  final protected void setTitleText(String titleText) {
    ((TextView) findViewById(R.id.ui_titlebar_txt))
      .setText(titleText);
  }

  protected final void setScrollEnabled(boolean enabled) {
    if (enabled) {
      // Checking for an existing footer keeps the placeholder from being added twice or removed
      // when absent.
      if (!hasFooterView()) {
        listView2.addFooterView(placeholderView);
      }
    } else {
      if (hasFooterView()) {
        listView2.removeFooterView(placeholderView);
      }
    }
    setScrollListenerEnabled(enabled);
  }

  final protected void setListVisible(boolean visible) {
    if (visible) {
      listView.setVisibility(ListView.VISIBLE);
      emptyView.setVisibility(View.GONE);
    } else {
      listView.setVisibility(ListView.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void finish() {
    // Set in onStart when the updated flag triggered a reload; writing it again here leaves the
    // flag set after this screen closes.
    if (refreshOnStart) {
      mSharedPreferences.setProductDocUpdated(true);
    }
    super.finish();
    // Cleared after the base class finishes.
    currentKey = null;
  }

  protected abstract void hasFooter();

  /**
   * The refresh list loads more rows only while this listener is attached.
   */
  private void setScrollListenerEnabled(boolean enabled) {
    if (enabled) {
      listView2.setOnScrollListener(this.mOnScrollListener);
    } else {
      listView2.setOnScrollListener(null);
    }
  }

  /**
   * Counts every footer on listView2, not just the placeholder.
   */
  private boolean hasFooterView() {
    return listView2.getFooterViewsCount() > 0;
  }

  protected abstract void bindView(View view);

  /**
   * Default range is built with false and ignores both views; subclasses may override to use them.
   * It must leave dateRange non-null because updateDateText reads it right after.
   */
  protected void initDateRange(View from, TextView text) {
    dateRange = new DateRange(false);
  }

  protected void onRefreshStarted() {
  }

  protected abstract void onDataLoaded(Message message);

  /**
   * Background loader for one request. firstPage selects argFirstPage or argNextPage, refresh
   * selects listView2 or listView, and requestIndex is copied into arg2 of the posted message.
   */
  protected final class RefreshThread
    extends Thread {
    private boolean firstPage;
    private boolean refresh;
    int requestIndex;

    public RefreshThread(boolean firstPage, boolean refresh) {
      this.firstPage = firstPage;
      this.refresh = refresh;
    }

    @Override
    public final void run() {
      super.run();
      // Loads and posts under the same lock that onDestroy closes the data source with.
      synchronized (ReportRoot.this) {
        // Null once onDestroy has run, so a thread that starts late ends without loading.
        if (dataSource == null) {
          return;
        }
        searchText = getName();

        Object obj = dataSource
          .loadRows();
        // When no rows come back, an empty list and its grouping are sent instead, so the message
        // always carries an object.
        if (obj == null) {
          ArrayList<HashMap<String, String>> lst =
            new ArrayList<HashMap<String, String>>();
          obj = new Object[] {lst, dataSource.groupRows(lst)};
        }
        // The first grouped test holds when exactly one of refresh and isSearchActive() is true.
        // Nothing is posted while searchText is null.
        if (searchText != null
          && ((!refresh || !isSearchActive()) && (refresh || isSearchActive())
            || !firstPage
            || getName() == searchText)) {
          Message msg = new Message();
          msg.obj = obj;
          // what is 9 for the refresh list and 10 for the main list; arg1 is 11 for a first page
          // and 12 for a following one.
          msg.what = refresh ? whatRefresh : whatRefresh + 1;
          msg.arg1 = firstPage ? argFirstPage : argNextPage;
          msg.arg2 = requestIndex;
          handler.sendMessage(msg);
        }
      }
    }
  };

  public void initTitleBar() {
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
      R.layout.ui_titlebar);

    TextView leftBtn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
    leftBtn.setOnClickListener(clickListener);

    TextView rightBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
    // The right title button opens the ReportFilter2 screen through RootFilterClickListener, whose
    // result is handled in onActivityResult.
    rightBtn.setOnClickListener(new RootFilterClickListener(this, this,
      ReportFilter2.class));
    rightBtn.setText(R.string.statistics_query_string);

    setTitleBarViews(leftBtn,
      R.drawable.ixsalia_201404_return_arrow,
      rightBtn, R.drawable.ixsalia_201404_screening);
  }

  final protected void updateDateText() {
    String text = dateRange.getDisplayLabel();
    if (text == null) {
      // A range with no label and both bounds at zero stands for the whole period and gets its own
      // text; otherwise start and end are shown on two lines.
      if (dateRange.startMillis == 0L && dateRange.endMillis == 0L) {
        dateText.setText(R.string.ui_201412_report_date_all);
      } else {
        dateText.setText(new StringBuilder(String.valueOf(dateRange.start))
          .append("\n")
          .append(dateRange.end).toString());
      }
    } else {
      dateText.setText(text);
    }
  }

  /**
   * 应用筛选的条件，并清空列表
   */
  protected final void queryReport() {
    int[] transactionTypes = filter.transactionTypes;
    // An explicit type array takes priority; failing that, a code other than -1 picks a row of
    // ReportFilter2.TYPE_CODES; if neither applies, null is passed to the data source.
    if (transactionTypes == null
      && filter.transactionTypeCode != -1) {
      transactionTypes =
        ReportFilter2.TYPE_CODES[filter.transactionTypeCode];
    }
    dataSource.applyFilter(dateRange.startMillis, dateRange.endMillis,
      filter.costID, filter.productID, filter.bPartnerID, filter.userID,
      filter.orderNumber, transactionTypes);
    ReportListAdapter adapter = (ReportListAdapter) CommonUtil2.unwrapAdapter(listView);
    // Clearing notifies the adapter, which switches to the empty view unless a search is active.
    adapter.clearItems();
  }

  protected abstract void reloadData();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1) {
        filter = (ReportFilter) data.getSerializableExtra("filter");
        new StringBuilder("筛选条件：").append(filter);
        // The reload is skipped while the updated flag is set, because onStart reloads whenever
        // that flag is set.
        if (!mSharedPreferences.isProductDocUpdated()) {
          reloadData();
        }
      } else if (requestCode == 2) {
        // A new range updates the header before the list reloads with it.
        dateRange = (DateRange) data.getSerializableExtra("date");
        updateDateText();
        reloadData();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Reset on each creation so finish only re-sets the updated flag after an onStart reload in
    // this instance.
    refreshOnStart = false;
    super.onCreate(savedInstanceState);
    filter = (ReportFilter) getIntent().getSerializableExtra("filter");
    if (filter == null) {
      // With no filter extra, a default ReportFilter is used so queryReport never reads a null
      // filter.
      filter = new ReportFilter();
    }
    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    hasFooter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
	// Taking the lock waits for a running RefreshThread to finish, so close never runs while rows
	// are being read or posted.
	synchronized (this) {
		if (this.dataSource != null) {
			dataSource.close();
			dataSource = null;
		}
		// Drops messages already posted so applyMessage does not run against a closed activity.
		handler.removeCallbacksAndMessages(null);
	}
  }

  @Override
  protected void onStart() {
    super.onStart();
    // When the updated flag is set, every start reloads the list and tells the subclass through
    // onRefreshStarted.
    if (mSharedPreferences.isProductDocUpdated()) {
      refreshOnStart = true;
      reloadData();
      onRefreshStarted();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopScrollListening();
  }

  @Override
  protected final void stopScrollListening() {
    // While searching only the refresh list stops listening; otherwise the base class handles it.
    if (isSearchActive()) {
      setScrollListenerEnabled(false);
    } else {
      super.stopScrollListening();
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    initTitleBar();
    // listView must be looked up here because queryReport, showTotals and the adapter all use it
    // after setContentView.
    this.listView = ((ListView) findViewById(R.id.body));

    View dateLayout = findViewById(R.id.date_top_l);
    // Layouts without a date header skip the range setup, leaving dateText and dateRange unset.
    if (dateLayout != null) {
      dateText = ((TextView) dateLayout.findViewById(R.id.spinner_name));
      dateLayout.setOnClickListener(new RootDateClickListener(this, this,
        ReportSelectDate.class));
      initDateRange(dateLayout, dateText);
      updateDateText();
    }
  }

  /**
   * Adapter over a list of row maps. Parallel arrays keys and viewIds map each key to the TextView
   * that shows its value; viewIds needs at least as many entries as keys.
   */
  abstract protected class ReportListAdapter
    extends BaseAdapter {
    final ReportRoot root = ReportRoot.this;
    private ArrayList<HashMap<String, String>> items;
    private int layoutId;
    private String[] keys;
    private int[] viewIds;
    View.OnClickListener itemClickListener =
      new RootButtonClickListener(this);

    @Override
    public int getCount() {
      return items.size();
    }

    public ReportListAdapter(ArrayList<HashMap<String, String>> items,
      int layoutId, String[] keys, int[] viewIds) {
      this.items = items;
      this.layoutId = layoutId;
      this.keys = keys;
      this.viewIds = viewIds;
    }

    public final ArrayList<HashMap<String, String>> appendItems(ArrayList<HashMap<String, String>> arrayList) {
      items.addAll(arrayList);
      notifyDataSetChanged();
      return items;
    }

    public void clearItems() {
      items.clear();
      notifyDataSetChanged();
    }

    public abstract ItemViewHolder createHolder(View convertView) ;

    public void bindItem(ItemViewHolder holder,
      HashMap<String, String> data, int pos) {
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    public final void setItems(ArrayList<HashMap<String, String>> newItems,
      boolean refreshHeader) {
      // Keeps the caller's list by reference, so later appendItems and clearItems change that same
      // list.
      this.items = newItems;
      notifyDataSetChanged();
      if (refreshHeader) {
        listView2.setSelection(0);
      } else {
        listView.setSelection(0);
      }
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
    }

    public class ItemViewHolder {
      TextView[] textViews;
    }

    @Override
    public View getView(int position, View convertView,
      ViewGroup parent) {
      ItemViewHolder holder;
      HashMap<String, String> item = items.get(position);
      // Views are inflated and wired once, then reused through the holder stored as the tag. A
      // holder from createHolder is kept and has its textViews set when keys are given; a null one
      // is replaced by a plain holder.
      if (convertView == null) {
        convertView =
          LayoutInflater.from(ReportRoot.this).inflate(layoutId, null);
        holder = createHolder(convertView);
        if (holder == null) {
          holder = new ItemViewHolder();
        }
        if (keys != null) {
          TextView[] tvs = new TextView[keys.length];
          for (int i = 0; i < tvs.length; i++) {
            tvs[i] = (TextView) convertView.findViewById(viewIds[i]);
          }
          holder.textViews = tvs;
        }
        convertView.setTag(holder);
        convertView.setOnClickListener(itemClickListener);
      } else {
        holder = (ItemViewHolder) convertView.getTag();
      }
      if (keys != null) {
        final TextView[] tvs = holder.textViews;
        for (int i = 0; i < tvs.length; i++) {
          // Keys whose view id is missing from the layout give null views and are skipped.
          if (tvs[i] != null) {
            tvs[i].setText(item.get(keys[i]));
          }
        }
      }
      // Runs after the key values are set, so subclasses can override or add to them.
      bindItem(holder, item, position);
      return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
      if (emptyView != null) {
        // While a search is active the visibility of the list and the empty view is left alone.
        if (!isSearchActive()) {
          setListVisible(!isEmpty());
        }
      }
    }
  }
}
