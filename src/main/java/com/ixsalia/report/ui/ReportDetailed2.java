/*
 * Shows a detail list for one row picked in another report, with a totals header above the list.
 * onCreate reads report_type from the intent, chooses the data source and filter (daily, product
 * or partner arrears), adds the header and adapter, then calls reloadData. reloadData starts a
 * RefreshThread tagged with a nonzero requestId, and onPageLoaded starts DetailedTotalsThread only
 * for the page whose index matches it. Totals arriving through onDataLoaded reach showTotals.
 * ListAdapter2 relabels and colors rows for types 5 and 6, and tapping a row opens
 * OrderDetailActivity unless its amount view is tagged "1".
 */
package com.ixsalia.report.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.report.arrears.BPartnerArrearsReport;
import com.ixsalia.report.arrears.DailyReport;
import com.ixsalia.report.arrears.DateRange;
import com.ixsalia.report.arrears.ProductReport;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报表明细
 **/
public class ReportDetailed2 extends ReportRoot {

	@Override
	protected final void hasFooter() {
	}
	
	private TextView marginValue;
	private TextView salesValue;
	private TextView priceStockValue;
	private TextView revenueValue;
	private TextView payValue;
	/**
	 * Index of the page whose totals are awaited; 0 means none is pending, which is why reloadData
	 * never assigns 0.
	 */
	private int requestId;
	
	/**
	 * Binds each row map to the item layout by key, so the "Amount" value goes to R.id.amount;
	 * type 2 and types 5/6 change the layout further.
	 */
	final class ListAdapter2 extends ReportListAdapter {

		public ListAdapter2(ArrayList<HashMap<String, String>> data) {
			super(data, R.layout.ui201412_report_detailed_item,
					new String[]{"productTransacType", "time", "orderNo", "name", "Amount", "ProductQty", "Margin"},
					new int[]{R.id.businessType, R.id.time, R.id.sOrderNo, R.id.name, R.id.amount, R.id.qty, R.id.margin});
		}
		/**
		 * Row text colors; they are set only in createHolder for types 5 and 6, the only types
		 * whose rows bindItem colors.
		 */
		ColorStateList blackColor;
		ColorStateList upColor;
		ColorStateList downColor;
		@Override
		public ItemViewHolder createHolder(View view) {
			TextView marginText = (TextView) view.findViewById(R.id.margin_text);
			// Type 2 hides the margin column, so the quantity column takes that share of the row
			// width.
			if (reportType == 2) {
				//找到商品数量文字TextView，将它的权重设置为1
				((LinearLayout.LayoutParams) ((TextView)view.findViewById(R.id.qty))
						.getLayoutParams()).weight = 1;
				marginText.setVisibility(View.GONE);
				view.findViewById(R.id.margin).setVisibility(View.GONE);
			} else if(reportType == 5 || reportType == 6){
				if (reportType == 5) {
					// This also relabels the three header totals with the _shou strings for type 5
					// or the _fu strings for type 6, each time a row holder is created.
					summaryText1.setText(R.string.ui_201406_report_detailed_sum_yingshou);	
					summaryText3.setText(R.string.ui_201406_report_detailed_sum_shishou);	
					summaryText2.setText(R.string.ui_201406_report_detailed_sum_weishou);	
				}else{
					summaryText1.setText(R.string.ui_201406_report_detailed_sum_yingfu);	
					summaryText3.setText(R.string.ui_201406_report_detailed_sum_shifu);	
					summaryText2.setText(R.string.ui_201406_report_detailed_sum_weifu);	
				}
				
				TextView amountView = (TextView) view.findViewById(R.id.amount);
				TextView amountText = (TextView) view.findViewById(R.id.amount_text);
				View bottomLine = view.findViewById(R.id.bottom_line);
				View bottomLayout = view.findViewById(R.id.bottom_l);
				TextView qtyText = (TextView) bottomLayout.findViewById(R.id.qty_text);
				blackColor = ColorStateList.valueOf(getResources().getColor(R.color.ui201406_smj_report_black));
				upColor = ColorStateList.valueOf(getResources().getColor(R.color.ui201406_smj_report_detailed_price_up));
				downColor = ColorStateList.valueOf(getResources().getColor(R.color.ui201406_smj_report_detailed_price_down));
				// Only types 5 and 6 get a holder with these extra views; bindItem casts to
				// ViewHolder only for those types.
				return new ViewHolder(amountView, amountText, bottomLine, bottomLayout, qtyText, marginText);
			}
			return null;
		}
		
		@Override
		public void bindItem(ItemViewHolder itemHolder, HashMap<String, String> item, int position) {
			super.bindItem(itemHolder, item, position);
			
			// Rows of other report types are bound only by the base key-to-view mapping.
			if(reportType != 5 && reportType != 6){
				return;
			}
			ViewHolder holder = (ViewHolder) itemHolder;
			String type = item.get("productTransacType");
			String stcokstatus = item.get("spareField1");
			// bindView reads this tag; "1" blocks opening the detail.
			holder.amountView.setTag(stcokstatus);
			// These four types show the lower line with three amounts: 100001 uses the _shou
			// strings, 100002 the _fu strings, and 100015 and 100016 the _tui strings.
			if (CommonUtil2.containsString(type,new String[]{"100001","100002","100015","100016"})) {
				holder.amountText.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.VISIBLE);
				if("100001".equals(type)){
					holder.amountText.setText(R.string.ui_201406_report_detailed_weishou);
					holder.qtyText.setText(R.string.ui_201406_report_detailed_yingshou);
					holder.marginText.setText(R.string.ui_201406_report_detailed_shishou);
				}else if("100002".equals(type)){
					holder.amountText.setText(R.string.ui_201406_report_detailed_weifu);
					holder.qtyText.setText(R.string.ui_201406_report_detailed_yingfu);
					holder.marginText.setText(R.string.ui_201406_report_detailed_shifu);
				}else{
					holder.amountText.setText(R.string.ui_201406_report_detailed_weitui);
					holder.qtyText.setText(R.string.ui_201406_report_detailed_yingtui);
					holder.marginText.setText(R.string.ui_201406_report_detailed_shitui);
				}
			}else {
				// Any other type hides the lower line and the amount label.
				holder.amountText.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				CommonUtil2.containsString(type, new String[] { "100017", "100018" });
			}
			String stockDirection = item.get("stcokDirection");
			// Direction "0" colors the amount black, "300002" uses the up color and "300001" the
			// down color; any other value leaves the current text color as it is.
			if ("0".equals(stockDirection)) {
				holder.amountView.setTextColor(blackColor);
				holder.amountText.setTextColor(blackColor);
				
			}else if("300002".equals(stockDirection)){

				holder.amountView.setTextColor(upColor);
				holder.amountText.setTextColor(upColor);
				
			}else if("300001".equals(stockDirection)){

				holder.amountView.setTextColor(downColor);
				holder.amountText.setTextColor(downColor);
				
			}
		
		}
		
		/**
		 * Keeps the views bindItem changes, looked up once in createHolder.
		 */
		final class ViewHolder extends ItemViewHolder {
			TextView amountView;
			TextView amountText;
			View bottomLine;
			View bottomLayout;
			TextView qtyText;
			TextView marginText;

			public ViewHolder(TextView amountView, TextView amountText, View bottomLine, View bottomLayout, TextView qtyText, TextView marginText) {
				super();
				this.amountView = amountView;
				this.amountText = amountText;
				this.bottomLine = bottomLine;
				this.bottomLayout = bottomLayout;
				this.qtyText = qtyText;
				this.marginText = marginText;
			}
			
		}
	}
	

	/**
	 * True once a load has run; while it is set, reloadData resets the totals and requests them
	 * again.
	 */
	boolean dataLoaded;

	@Override
	protected final void reloadData() {
		if (mSharedPreferences.isProductDocUpdated()) {
			mSharedPreferences.setProductDocUpdated(false);
		}
		if (dataLoaded) {
			showTotals(null);// 重置汇总显示
			// Math.random()*10000 truncates to 0..9999, so the id is 1..10000 and never the 0 that
			// means no totals are pending.
			requestId = (int) (Math.random()*10000) +1;// 标记本次请求，等待汇总数据
		}
		dataLoaded = true;
		queryReport();
		setListVisible(true);
		setFooterVisible(true);
		// The thread carries requestId so that onPageLoaded can tell whether its page is the one
		// awaiting totals.
		RefreshThread rt = new RefreshThread(true, false);
		rt.requestIndex = requestId;
		rt.start();
	}

	@Override
	protected final void onDataLoaded(Message message) {
		// Messages with what 30 carry a double[] of totals; any other code is ignored here.
		if (message.what == 30) {
			showTotals((double[]) message.obj);
		}
	}

	@Override
	protected final void bindView(View view) {
		// The tag comes from spareField1 in bindItem; joining it with "" turns a missing tag into
		// "null" instead of throwing.
		if (!"1".equals("" + view.findViewById(R.id.amount).getTag())) {
			String type = ((TextView) view.findViewById(R.id.businessType)).getText().toString();
			String orderNo = ((TextView) view.findViewById(R.id.sOrderNo)).getText().toString();
			System.out.println(type);
			System.out.println(orderNo);
			Intent intent = new Intent();
			// Types other than 100017 and 100018 hand the order to AppPreferences and call
			// clearCachedPrefs; those two put it in a bundle instead. Both paths also set the
			// sOrderNo and sProductTransacType extras.
			if (!"100017".equals(type) && !"100018".equals(type)) {
				AppPreferences preferences = new AppPreferences(this);
				preferences.setProductTransacType(type);
				preferences.setOrderNo(orderNo);
				preferences.clearCachedPrefs();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("orderNo", orderNo);
				bundle.putString("sProductTransacType", type);
				intent.putExtras(bundle);
			}
			intent.putExtra("sOrderNo", orderNo);
			intent.putExtra("sProductTransacType", type);
			intent.setClass(this, OrderDetailActivity.class);
			startActivityForResult(intent, 43);
		}
	}

	@Override
	protected final void initDateRange(View view, TextView dateText) {
		// A range passed by the caller is used as is.
		dateRange = (DateRange) getIntent().getSerializableExtra("date");
		if (dateRange == null) {
			// Without one, a daily range is built with the default text bounds and zero millis,
			// the same state getDisplayLabel leaves for default bounds.
			dateRange = new DateRange(false);
			DateRange dr = dateRange;
			dr.start = dr.defaultStart;
			dr.end = dr.defaultEnd;
			dr.startMillis = 0L;
			dr.endMillis = 0L;
		}
	}

	@Override
	protected final void onPageLoaded(boolean success, ArrayList<HashMap<String, String>> data, int requestIndex) {
		super.onPageLoaded(success, data, requestIndex);
		// A stale or unrequested page must not start a totals pass; clearing requestId afterwards
		// means each request computes its totals at most once.
		if (requestId==0 || requestId!=requestIndex)// 不是当前等待中的请求，直接退出
			return;
		requestId  = 0;
		if (success) {
			// Totals are computed from the loaded rows on a separate thread, and only for a
			// successful page.
			new DetailedTotalsThread(this, data).start();
		}
	}

	/**
	 * 显示汇总数据
	 * @param allColumnValue 汇总值；为 null 时重置汇总显示
	 */
	@Override
	protected final void showTotals(final double[] allColumnValue){
		// Only type 3 uses its own five-value header; every other type uses the base class's
		// totals display.
		if (reportType != 3) {
			super.showTotals(allColumnValue);
			return;
		}
		if(allColumnValue != null){
			boolean hasNoneZero = false;
			// Any nonzero value counts; all zeros hides the list and makes the header row
			// invisible while keeping its space.
			for (int i = 0; i < allColumnValue.length; i++) {
				if(allColumnValue[i] != 0){
					hasNoneZero =true;
					break;
				}
			}
			if(hasNoneZero){
				listView.setVisibility(View.VISIBLE);
				totalRow.setVisibility(View.VISIBLE);
				
				// Indices 0 to 4 map to margin, sales, price-stock, revenue and pay, in that
				// order.
				marginValue.setText(CommonUtil2.formatNumber(this,allColumnValue[0], true));
				salesValue.setText(CommonUtil2.formatNumber(this,allColumnValue[1], true));
				priceStockValue.setText(CommonUtil2.formatNumber(this,allColumnValue[2], true));
				revenueValue.setText(CommonUtil2.formatNumber(this,allColumnValue[3], true));
				payValue.setText(CommonUtil2.formatNumber(this,allColumnValue[4], true));
			}else {
				listView.setVisibility(View.GONE);
				totalRow.setVisibility(View.INVISIBLE);
			}
		} else {
			// null resets the display, as reloadData does before each new totals request.
			totalRow.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setupShowType(View rYearM, TextView itemText,String name,String id){
		findViewById(R.id.left).setVisibility(View.GONE);
		itemText.setVisibility(View.GONE);
		setTitleText(name);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		
		// id must be numeric here, or parseLong throws.
		filter.bPartnerID = Long.parseLong(id);
		
		TextView tv = (TextView) rYearM.findViewById(R.id.spinner_name);
		final String[] showTypeNames = getResources().getStringArray(R.array.ui_201412_report_summary_arrear_showtype_name);
		ArrayList<HashMap<String, String>> showTypeData = new ArrayList<HashMap<String,String>>();
		// Each entry's id is its array index as text, so the first name gets "0"; that id is what
		// setViewMode receives.
		for (int i = 0; i < showTypeNames.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", i+"");
			map.put("name", showTypeNames[i]);
			showTypeData.add(map);
		}
		// showTypeIndex defaults to 0 and must lie within the array, or get throws.
		HashMap<String, String> currentShowTypeMap = showTypeData.get(getIntent().getIntExtra("showTypeIndex", 0));
		tv.setText(currentShowTypeMap.get("name"));
		tv.setTag(currentShowTypeMap.get("id"));
		dataSource.setViewMode(currentShowTypeMap.get("id"));
		SpinnerPopup rsspop = new SpinnerPopup(this);
		// Later picks in the popup go to DetailedFilterListener.
		rsspop.attach(rYearM, tv, getString(R.string.ui_201412_report_show_type), showTypeData, new DetailedFilterListener(this));

	}
	
	/**
	 * For the daily types the id extra holds a date string, and the range is narrowed to that
	 * single day.
	 */
	private void setupDateRange(View rDayM, String name, String date){
		rDayM.setVisibility(View.GONE);
		setTitleText(name);
		DateRange dr = dateRange;
		dr.startMillis = DateRange.parseTime(date).normalize(false);
		// 86399999 ms is one day minus 1 ms, so both bounds fall on the given date.
		dr.endMillis = dr.startMillis + 86399999;//+ 23时59分59秒999毫秒
	}
	
	private void setupAmountRange(boolean isProductID,View rYearM,
			TextView itemText,String name,String id){
		rYearM.setVisibility(View.GONE);
		itemText.setText(name);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		// Type 4 filters by product and type 3 by business partner.
		if (isProductID) {
			filter.productID = Long.parseLong(id);
		}else{
			filter.bPartnerID = Long.parseLong(id);
		}
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// 0, the fallback for a missing extra, or any unlisted value reaches the default branch
		// and finishes the activity.
		reportType = getIntent().getIntExtra("report_type", 0);
		setContentView(R.layout.ui201412_report_detailed);
		View topView;
		// Type 3 gets a header with five value fields for showTotals; the other types get the
		// three-total layout, whose labels case 2 and ListAdapter2 may rewrite.
		if (reportType == 3) {
			totalRow = topView = getLayoutInflater().inflate(R.layout.ui201412_report_detailed_item_bpartner_top, null);
			marginValue = (TextView) totalRow.findViewById(R.id.margin);
			salesValue = (TextView) totalRow.findViewById(R.id.sales);
			priceStockValue = (TextView) totalRow.findViewById(R.id.price_stock);
			revenueValue = (TextView) totalRow.findViewById(R.id.rev);
			payValue = (TextView) totalRow.findViewById(R.id.pay);
		} else {
			topView = getLayoutInflater().inflate(R.layout.ui201406_report_alone_date_sum, null);
			totalRow = topView.findViewById(R.id.sum_l);
			totalText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_value);
			summaryText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_lab);
			totalText2 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_value);
			summaryText2 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_lab);
			totalText3 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_value);
			summaryText3 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_lab);
		}
		
		listView.addHeaderView(topView);
		emptyView = findViewById(R.id.no_data);
		ListAdapter2 adapter = new ListAdapter2(new ArrayList<HashMap<String,String>>());
		listView.setAdapter(adapter);
		
		View menuLayout = findViewById(R.id.menu_l);
		View rYearM = menuLayout.findViewById(R.id.showType);
		TextView itemText = (TextView) menuLayout.findViewById(R.id.name);
		String name = getIntent().getStringExtra("name");
		String id = getIntent().getStringExtra("id");
		switch (reportType) {
		case 1:
			filter.active = true;
			dataSource = new DailyReport(this, true, true);
			// The whole menu layout is hidden and the id extra is read as the date.
			setupDateRange(menuLayout, name, id);

			break;
		case 2:
			filter.active = false;
			// Type 2 shows only two totals: the second is relabeled and the third is hidden.
			summaryText2.setText(R.string.ui_201406_report_purchasesAmount_sum);
			summaryText3.setVisibility(View.GONE);
			totalText3.setVisibility(View.GONE);

			dataSource = new DailyReport(this, false, true);
			setupDateRange(menuLayout, name, id);
			
			break;
		case 3:
			setTitleRes(R.string._2170_report_title_customer_details);
			
			dataSource = new ProductReport(this, false, true);
			setupAmountRange(false, rYearM, itemText, name, id);
			
			break;
		case 4:
			setTitleRes(R.string._2170_report_title_product_details);

			dataSource = new ProductReport(this, true, true);
			setupAmountRange(true, rYearM, itemText, name, id);
			
			break;
		case 5:
			
			dataSource = new BPartnerArrearsReport(this, true, true);
			setupShowType(rYearM, itemText,name, id);
			break;
			
		case 6:

			dataSource = new BPartnerArrearsReport(this, false, true);
			setupShowType(rYearM, itemText,name, id);
			break;
			
		default:
			finish();
			break;
		}
		// finish() in the default branch makes isFinishing true, so setup stops before any load.
		if (isFinishing()) 
			return;// 如果参数错误，则不再执行下面的代码，直接结束

		// Setting dataLoaded first makes the initial reloadData also reset the totals and assign a
		// requestId, so the first page gets its totals too.
		dataLoaded = true;
		reloadData();

	}


}
