/*
 * Serves six summary reports from one activity, chosen by the "report_type" intent extra; the
 * titles mark them as daily sales, daily purchases, customer sales, product sales, receivables and
 * payables. onCreate picks a header layout and data source, wires the show-type and sort popups,
 * then calls reloadData and onRefreshStarted. Tapping a row either opens another ReportSummary
 * narrowed to that row, called a middle report, or opens ReportDetailed2. reloadData gives its
 * RefreshThread a random request id, and onPageLoaded starts the totals thread only for the load
 * that carries that id. The totals come back to onDataLoaded as message 30.
 */
package com.ixsalia.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.report.arrears.BPartnerArrearsReport;
import com.ixsalia.report.arrears.DailyReport;
import com.ixsalia.report.arrears.DateRange;
import com.ixsalia.report.arrears.ProductReport;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReportSummary extends ReportRoot {
	private final String middleReportKey = "isMiddleReport";
	/**
	 * This is true when another summary's row opened this screen, and it changes how the date
	 * range and the show-type control are set up.
	 */
	protected boolean middleReport;
	private SpinnerPopup filterPopup;
	private TextView showTypeView;

	@Override
	protected final void onDataLoaded(Message msg) {
		switch (msg.what) {
		case 30:
			double[] money = (double[]) msg.obj;
			showTotals(money);
			break;
		default:
			break;
		}
	}

	/**
	 * The footer is added before setAdapter and removed after, so the ListView wraps the adapter
	 * to support footers later; this is why the adapter is read back through
	 * CommonUtil2.unwrapAdapter.
	 */
	private void setupViews(String pageTitle) {
		loadingView = findViewById(R.id.body_l);
		listView2 = (ListView) findViewById(R.id.search_body);
		footerView = LayoutInflater.from(this).inflate(R.layout.ui201406_loading, null);
		listView2.addFooterView(footerView);
		SummaryAdapter adapter = new SummaryAdapter(
				new ArrayList<HashMap<String, String>>());
		listView2.setAdapter(adapter);
		listView2.removeFooterView(footerView);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);

		findViewById(R.id.query).setOnClickListener(new SummaryRefreshListener(this));

		enableSearch(pageTitle);
	}

	/**
	 * Builds the sort popup for report types 1 to 6 from a string array, giving each option its
	 * array index as a string id. Other types return with no popup. When the argument is true, the
	 * option at index 1 is removed and the others keep their ids, so the ids become "0", "2", "3"
	 * and so on. The array must have at least one entry, and at least two when the argument is
	 * true.
	 */
	final void setScrollListenerEnabled(boolean scrollListenerEnabled) {
		String[] sorts_name;
		ArrayList<HashMap<String, String>> sorts = new ArrayList<HashMap<String, String>>();

		View sortView = findViewById(R.id.sort);
		TextView sortNameView = (TextView) sortView
				.findViewById(R.id.spinner_name);
		switch (reportType) {
		case 1:
			sorts_name = getResources().getStringArray(
					R.array.ui_201412_report_summary_sales_sorts_name);
			break;
		case 2:
			sorts_name = getResources().getStringArray(
					R.array.ui_201412_report_summary_purchases_sorts_name);
			break;
		case 3:
		case 4:
			sorts_name = getResources().getStringArray(
					R.array.ui_201412_report_summary_product_sorts_name);
			break;
		case 5:
		case 6:
			sorts_name = getResources().getStringArray(
					R.array.ui_201412_report_summary_arrear_sorts_name);
			break;
		default:
			return;
		}
		for (int i = 0; i < sorts_name.length; i++) {
			HashMap<String, String> sort = new HashMap<String, String>();
			sort.put("id", i + "");
			sort.put("name", sorts_name[i]);
			sorts.add(sort);
		}

		if (scrollListenerEnabled) {
			sorts.remove(1);
		}

		// The first remaining option is preselected, and its id is kept in the view's tag.
		sortNameView.setText(sorts.get(0).get("name"));
		sortNameView.setTag(sorts.get(0).get("id"));
		// filterPopup must already exist; onCreate creates it before any report case calls this.
		filterPopup.attach(sortView, sortNameView,
				getString(R.string.ui_201406_filter_sort_title), sorts,
				new SummaryValueListener(this));
	}

	/**
	 * Sets up the show-type control in one of three ways. Top-level reports other than type 3 get
	 * a popup listing show types. A middle type-4 report gets a product-type popup instead. All
	 * others hide the control. In every path showTypeView ends with a non-null tag.
	 */
	private void hasFooterView() {
		String[] showTypes;
		View showTypeLayout = findViewById(R.id.showType);
		showTypeView = (TextView) showTypeLayout
				.findViewById(R.id.spinner_name);
		if (!middleReport && reportType != 3) {
			switch (reportType) {
			case 1:
			case 2:
				showTypes = getResources().getStringArray(
						R.array.ui_201412_report_summary_sales_showtype_name);
				break;
			case 4:
				showTypes = getResources()
						.getStringArray(
								R.array.ui_201412_report_summary_product_showtype_name);
				break;
			case 5:
			case 6:
				showTypes = getResources()
						.getStringArray(
								R.array.ui_201412_report_summary_arrear_showtype_name);
				break;
			default:
				return;
			}
			ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < showTypes.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", i + "");
				map.put("name", showTypes[i]);
				typeList.add(map);
			}
			showTypeView.setText(typeList.get(0).get("name"));
			showTypeView.setTag(typeList.get(0).get("id"));
			filterPopup.attach(showTypeLayout, showTypeView,
					getString(R.string.ui_201412_report_show_type), typeList,
					new SummaryOptionListener(this));
			// The return keeps the popup's own preselected tag from being overwritten by "0"
			// below.
			return;
		} else if (reportType == 4) {
			showTypeLayout.setVisibility(View.GONE);
			View typeLayout = findViewById(R.id.productType);
			typeLayout.setVisibility(View.VISIBLE);
			TextView nameView = (TextView) typeLayout
					.findViewById(R.id.spinner_name);

			// 产品分类
			ProductType productType = new ProductType(this);
			ArrayList<HashMap<String, String>> typeList = new ArrayList<>();
			productType.fillNameIdList(typeList, false);
			nameView.setText(getIntent().getStringExtra("name"));
			String typeId = getIntent().getStringExtra("id");
			// The intent id is matched against the first comma-separated part of each type id, and
			// a match takes the full id. For example, "12" matches "12,34", and the tag becomes
			// "12,34". With no match the raw intent id is kept.
			for (HashMap<String, String> type : typeList) {
				String id = type.get("id");
				if (id.split(",")[0].equals(typeId)) {
					typeId = id;
					break;
				}
			}
			nameView.setTag(typeId);
			((ProductReport) dataSource).setTypeFilter(typeId);
			filterPopup.attach(typeLayout, nameView,
					getString(R.string.type_ui_titlebar), typeList,
					new SummaryCallbackListener(this));
		} else {
			// 因为后面用到了showTypeView.getTag().toString()
			// 所以必须设置一个值，这里随便设下
			showTypeLayout.setVisibility(View.INVISIBLE);
		}
		// Both non-popup paths get tag "0". This makes bindView open ReportDetailed2 and
		// onRefreshStarted show the product-count hint.
		showTypeView.setTag("0");
	}

	@Override
	protected final void onSearchTextChanged(Editable s) {
		super.onSearchTextChanged(s);
		// The keyword is trimmed, the search list is emptied, scrolling is enabled again and a
		// fresh load starts.
		dataSource.setKeyword(s.toString().trim());
		final ReportListAdapter adapter = (ReportListAdapter) CommonUtil2
				.unwrapAdapter(listView2);
		adapter.clearItems();

		setScrollEnabled(true);
		new RefreshThread(true, true).start();
	}

	@Override
	protected final void bindView(View view) {
		String id = ((TextView) view.findViewById(R.id.id)).getText()
				.toString();
		Intent intent = new Intent();
		// The child screen gets the report type, the current filter, the date range and the tapped
		// row's id and name.
		intent.putExtra("report_type", reportType);
		intent.putExtra("filter", filter);
		intent.putExtra("date", dateRange);
		intent.putExtra("id", id);
		intent.putExtra("name",
				((TextView) view.findViewById(R.id.name)).getText().toString());
		// Daily and product reports with show type "1" open a middle report of the same type.
		// Everything else opens the detailed report.
		if ((reportType == 1
				|| reportType == 2 || reportType == 4)
				&& "1".equals(showTypeView.getTag().toString())) {
			intent.putExtra(middleReportKey, true);
			intent.setClass(this, ReportSummary.class);
		} else {
			intent.setClass(this, ReportDetailed2.class);
			if (reportType == 5
					|| reportType == 6) {// 应收应付
				// Receivable and payable reports map the show-type tag to an index: "0" gives 0
				// and any other value gives 1.
				intent.putExtra("showTypeIndex",
						"0".equals(showTypeView.getTag().toString()) ? 0 : 1);
			}
		}
		searchNow();
		startActivity(intent);
	}

	@Override
	protected final void initDateRange(View dateView, TextView dateTitle) {
		// Top-level reports use the base date range. A middle product report reuses the parent's
		// range from the "date" extra.
		if (!middleReport) {
			super.initDateRange(dateView, dateTitle);
		} else {
			String productId = getIntent().getStringExtra("id");
			if (reportType == 4) {
				dateRange = (DateRange) getIntent().getSerializableExtra(
						"date");
			} else {
				// Other middle reports read the first seven characters of the row id as a
				// year-month. For example, "YYYY-MM..." runs from "YYYY-MM-01" to the month's last
				// day, from 28 to 31. The id must be at least seven characters long.
				dateRange = new DateRange(false);
				String middleMonth = productId.substring(0, 7);
				String startDay = middleMonth + "-01";
				dateRange.setStartDate(startDay);
				Time c = DateRange.parseTime(startDay);
				int lastDay = c.getActualMaximum(Time.MONTH_DAY);
				dateRange.setEndDate(middleMonth + "-" + lastDay);
			}
		}
	}

	/**
	 * Zero means no totals are pending. Any other value is the id of the load whose first page
	 * should start the totals thread.
	 */
	private int pendingRequestId;

	@Override
	protected final void onPageLoaded(boolean isPaged,
			ArrayList<HashMap<String, String>> items, int from) {
		super.onPageLoaded(isPaged, items, from);
		// The totals thread starts once, only when the loaded page's from value equals the pending
		// id; the id is then cleared so later pages do not start it again.
		if (pendingRequestId != 0 && pendingRequestId == from) {
			pendingRequestId = 0;
			if (isPaged) {
				new SummaryTotalsThread(this, items).start();
			}
		}
	}

	@Override
	protected final void onSearchToggled(boolean isOpen) {
		super.onSearchToggled(isOpen);
		// Opening search sets an empty keyword and swaps the main body for the search list.
		// Closing it sets the keyword back to null and restores the body.
		if (isOpen) {
			dataSource.setKeyword("");
			loadingView.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
		} else {
			dataSource.setKeyword(null);
			loadingView.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
		}
	}

	@Override
	protected final boolean shouldInterceptBack() {
		// Back closes an open search first, before leaving the screen.
		return closeSearchIfOpen();
	}

	@Override
	protected final void hasFooter() {
		// Unset filter ids default to 1 and a null product type or order number to "", so later
		// code never sees values below 1 or null.
		filter.productID = filter.productID >= 1 ? filter.productID : 1;
		filter.userID = filter.userID >= 1 ? filter.userID : 1;
		filter.productTypeId = filter.productTypeId != null ? filter.productTypeId : "";
		filter.bPartnerID = filter.bPartnerID >= 1 ? filter.bPartnerID : 1;
		filter.orderNumber = filter.orderNumber != null ? filter.orderNumber : "";
	}

	@Override
	protected final void reloadData() {
		boolean bal = mSharedPreferences.isProductDocUpdated();
		if (bal) {
			mSharedPreferences.setProductDocUpdated(false);
		}
		// Type 3 has no totals row, so pendingRequestId stays 0 and no totals thread ever starts.
		if (reportType == 3) {
			totalRow.setVisibility(View.GONE);
		} else {
			// While firstLoad is set, the totals are cleared and a new id from 1 to 10000 is
			// drawn, never 0. The flag is then set again, so the next reload does the same.
			if (firstLoad) {
				showTotals(null);
				// id that ties the totals to this load
				pendingRequestId = (int) (Math.random() * 10000) + 1;
			}
			firstLoad = true;
		}
		queryReport();
		setListVisible(true);
		setFooterVisible(true);
		RefreshThread refreshTask = new RefreshThread(true, false);
		// The id goes with the thread so that onPageLoaded can compare it with its from argument.
		refreshTask.requestIndex = pendingRequestId;
		refreshTask.start();
	}

	@Override
	protected final void onRefreshStarted() {
		super.onRefreshStarted();
		int resId = 0;
		if (reportType == 4) {
			if ("0".equals(showTypeView.getTag().toString())) {
				resId = R.string.ui_201412_product_list_count;
			} else {
				resId = R.string.ui_201412_producttype_list_count;
			}
		} else if (reportType == 3) {
			resId = R.string.ui_201412_customer_list_count;
		}
		if (resId > 0) {
			int t = dataSource.getCount();
			searchFragment.getSearchEdit().setHint(getString(resId, t));
		}
	}

	@Override
	protected final void onReset() {
		super.onReset();
		final ReportListAdapter adapter = (ReportListAdapter) CommonUtil2
				.unwrapAdapter(listView2);
		// The search list is emptied and scrolling is disabled until a new search enables it.
		adapter.clearItems();
		setScrollEnabled(false);
	}

	boolean firstLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing report type reads as 0, which reaches the default case and finishes the
		// activity.
		reportType = intent.getIntExtra("report_type", 0);
		middleReport = intent.getBooleanExtra(middleReportKey, false);
		filterPopup = new SpinnerPopup(this);
		setContentView(R.layout.ui201412_report_summary);
		View header;
		// Receivable and payable reports use the arrears header, and that whole header is the
		// totals row.
		if (reportType != 5
				&& reportType != 6) {
			header = getLayoutInflater().inflate(
					R.layout.ui201406_report_alone_date_sum, null);
			totalRow = header.findViewById(R.id.sum_l);
		} else {
			header = getLayoutInflater().inflate(
					R.layout.ui201412_report_arrears_alone_sum, null);
			totalRow = header;
		}
		listView.addHeaderView(header);

		emptyView = findViewById(R.id.no_data);

		SummaryAdapter adapter = new SummaryAdapter(
				new ArrayList<HashMap<String, String>>());
		listView.setAdapter(adapter);

		totalText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_value);
		summaryText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_lab);
		// Unlike the stream report, slot 2 here is bound to the sales view and slot 3 to the
		// profit view.
		totalText3 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_value);
		summaryText3 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_lab);
		totalText2 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_value);
		summaryText2 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_lab);

		findViewById(R.id.addCost).setVisibility(View.GONE);

		// Each case creates the data source before calling hasFooterView, because the type-4 path
		// casts it. The purchase report relabels total 2 for purchases and hides total 3.
		switch (reportType) {
		case 1:
			setTitleRes(R.string.report_sales_daily);
			filter.active = true;
			dataSource = new DailyReport(this, true, false);
			findViewById(R.id.query).setVisibility(View.GONE);
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		case 2:
			setTitleRes(R.string.report_purchase_daily);
			filter.active = false;
			summaryText2.setText(R.string.ui_201406_report_purchasesAmount_sum);
			summaryText3.setVisibility(View.GONE);
			totalText3.setVisibility(View.GONE);
			dataSource = new DailyReport(this, false, false);
			findViewById(R.id.query).setVisibility(View.GONE);
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		case 3:
			setTitleRes(R.string.report_sales_customer);
			dataSource = new ProductReport(this, false, false);
			setupViews("report_bpartner");
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		case 4:
			setTitleRes(R.string.report_sales_product);
			dataSource = new ProductReport(this, true, false);
			setupViews("report_product");
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		case 5:
			setTitleRes(R.string.report_receivable);
			dataSource = new BPartnerArrearsReport(this, true, false);
			setupViews("report_customer");
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		case 6:
			setTitleRes(R.string.report_payable);
			dataSource = new BPartnerArrearsReport(this, false, false);
			setupViews("report_vendor");
			hasFooterView();
			setScrollListenerEnabled(false);
			break;
		default:
			finish();
			break;
		}

		// A finished activity, such as one with an unknown type, skips the first load.
		if (!isFinishing()) {
			firstLoad = true;
			reloadData();
			onRefreshStarted();
		}
	}

	final class SummaryAdapter extends ReportListAdapter {

		public SummaryAdapter(ArrayList<HashMap<String, String>> items) {
			// Arrears reports use their own row layout, and the five keys pair with the five view
			// ids by index.
			super(
					items,
					reportType != 5
							&& reportType != 6 ? R.layout.ui201412_report_summary_item
							: R.layout.ui201412_report_summary_arrears_item,
					new String[] { "id", "name", "Amount", "ProductQty",
							"Margin" }, new int[] { R.id.id, R.id.name,
							R.id.amount, R.id.qty, R.id.margin });
		}

		@Override
		public ItemViewHolder createHolder(View convertView) {
			// The holder stays null except for types 5 and 6, and bindItem only reads the holder
			// for those types.
			ItemViewHolder historyViewHolder = null;
			TextView marginTextView = (TextView) convertView.findViewById(R.id.margin_text);
			// Purchases hide the margin column and give the quantity view a layout weight of 1.
			if (reportType == 2) {
				((TextView) convertView.findViewById(R.id.amount_text))
						.setText(R.string.ui_201406_report_purchasesAmount_item);
				((LinearLayout.LayoutParams) ((TextView) convertView.findViewById(R.id.qty))
						.getLayoutParams()).weight = 1f;
				marginTextView.setVisibility(View.GONE);
				convertView.findViewById(R.id.margin).setVisibility(View.GONE);
			} else if (reportType == 3) {
				marginTextView.setText(R.string.ui_201412_report_net_profit);
			} else if (reportType == 5
					|| reportType == 6) {
				historyViewHolder = new SummaryHolder(
						convertView.findViewById(R.id.report_item));
			}
			return historyViewHolder;
		}

		@Override
		public void bindItem(ItemViewHolder viewHolder,
				HashMap<String, String> item, int position) {
			// 应收应付
			if (reportType == 5
					|| reportType == 6) {
				View view = ((SummaryHolder) viewHolder).rowView;
				// The row background depends on position. A single row gets the "only" background;
				// otherwise the first gets "up", the last "down" and the rest "center". With three
				// rows, positions 0, 1 and 2 get up, center and down.
				if (getCount() == 1) {
					view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
				} else if (position == 0) {
					view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
				} else if (position == getCount() - 1) {
					view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
				} else {
					view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
				}
			}
		}

		final class SummaryHolder extends ItemViewHolder {
			public View rowView;

			public SummaryHolder(View rowView) {
				this.rowView = rowView;
			}
		}
	}
}
