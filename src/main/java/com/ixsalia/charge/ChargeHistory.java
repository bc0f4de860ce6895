/*
 * Lists the user's charge records in a ListView whose header row shows three totals, taking both
 * the rows and the totals from one ChargeExpiryQuery call. onCreate resolves labels, drawables and
 * colors into fields and builds the header before calling loadHistory. loadHistory runs again
 * whenever onPageClose fires. HistoryAdapter reuses row views through ItemViews tags and styles
 * each row as revenue or payment. Closing a page also sets the product-document-updated
 * preference, which ChargePackage.onStart reads to refresh its own view.
 */
package com.ixsalia.charge;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.charge.validity.ChargeExpiryQuery;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeHistory extends Charge {
	private TextView qtySumView;
	private TextView salesSumView;
	private TextView profitSumView;
	
	private ListView listView;
	/**
	 * The two labels, the drawables and the colors below are resolved once in onCreate so getView
	 * does not reload resources for each row; the rev label always goes with the up drawable and
	 * color, and the pay label with the down ones.
	 */
	private String revLabel;
	private String payLabel;
	Drawable downDrawable;
	Drawable upDrawable;
	int downColor;
	int upColor;
	private View headerView;
	
	/**
	 * getChargeRecords fills records in place and returns the totals: index 0 is shown as
	 * quantity, 1 as sales and 2 as profit. The query is closed before the adapter is built,
	 * because records already holds the rows by then.
	 */
	private void loadHistory() {
		ChargeExpiryQuery expiryQuery = new ChargeExpiryQuery(this);
		ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String,String>>();
		double[] sums = expiryQuery.getChargeRecords(records);
		expiryQuery.close();
		listView.setAdapter(new HistoryAdapter(records));
		// With no records the header is hidden so the no_data empty view stands alone, and the
		// totals are only written when at least one record exists.
		if(records.isEmpty()) {
			headerView.setVisibility(View.GONE);
		} else {
			// 显示合计行
			headerView.setVisibility(View.VISIBLE);
			qtySumView.setText(CommonUtil2.formatNumber(this, sums[0], true));
			salesSumView.setText(CommonUtil2.formatNumber(this, sums[1], true));
			profitSumView.setText(CommonUtil2.formatNumber(this, sums[2], true));
		}
	}
	
	@Override
	protected final void onRefreshClick() {
		// The refresh runs the base behaviour first and then starts a data sync.
		super.onRefreshClick();
		startDataSync();
	}


	@Override
	protected final void onPageClose() {
		super.onPageClose();
		// The history is reloaded after a page closes. The preference is then marked updated so
		// ChargePackage refreshes on its next onStart, and clearCachedPrefs follows the write.
		loadHistory();
		
		AppPreferences prefs = new AppPreferences(this);
		prefs.setProductDocUpdated(true);
		prefs.clearCachedPrefs();
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.ui201408_charge_history);
	    revLabel = getString(R.string.ui_201406_stream_report_rev);
	    payLabel = getString(R.string.ui_201406_stream_report_pay);
	    Resources resources = getResources();
	    downDrawable = resources.getDrawable(R.drawable.ui201406_report_detailed_type_down);
	    upDrawable = resources.getDrawable(R.drawable.ui201406_report_detailed_type_up);
	    downColor = resources.getColor(R.color.ui201406_smj_report_detailed_price_down);
	    upColor = resources.getColor(R.color.ui201406_smj_report_detailed_price_up);
	    listView = (ListView) findViewById(R.id.body);
        LayoutInflater inflater = getLayoutInflater();
		// The header is inflated without a parent and added before loadHistory sets the adapter,
		// an order that older Android releases require for addHeaderView.
		headerView = inflater.inflate(R.layout.ui201406_report_alone_date_sum, null);
		listView.addHeaderView(headerView);
		listView.setEmptyView(findViewById(R.id.no_data));
		
        qtySumView =  (TextView) headerView.findViewById(R.id.qty_volume_sum_value);
        TextView qtySumTag = (TextView) headerView.findViewById(R.id.qty_volume_sum_lab);
        salesSumView =  (TextView) headerView.findViewById(R.id.sales_volume_sum_value);
        TextView salesSumTag = (TextView) headerView.findViewById(R.id.sales_volume_sum_lab);
        profitSumView =  (TextView) headerView.findViewById(R.id.profit_volume_sum_value);
        TextView profitSumTag = (TextView) headerView.findViewById(R.id.profit_volume_sum_lab);
        
        // The quantity total uses upColor with the revenue-sum label and the sales total uses
        // downColor with the payment-sum label, matching the row styling; profit keeps the
        // layout's default color.
        qtySumView.setTextColor(upColor);
        qtySumTag.setTextColor(upColor);
        qtySumTag.setText(R.string.ui_201406_stream_report_sum_rev);
        salesSumView.setTextColor(downColor);
        salesSumTag.setTextColor(downColor);
        salesSumTag.setText(R.string.ui_201406_stream_report_sum_pay);
        profitSumTag.setText(R.string.ui_201406_stream_report_sum_balance);

	    setTitle(R.string.ui_201408_charge_history);
	    // loadHistory needs listView, headerView and the three sum views, so it can only run after
	    // they have been looked up above.
	    loadHistory();
	    initRefreshButton();
    }
	
	/**
	 * The adapter holds the list that loadHistory filled. Each reload builds a new adapter instead
	 * of changing this one.
	 */
	private final class HistoryAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> records;
		public HistoryAdapter(ArrayList<HashMap<String, String>> records) {
			this.records = records;
		}
		
		@Override
        public final int getCount() {
	        return records.size();
        }

		@Override
        public final Object getItem(int position) {
	        return records.get(position);
        }

		@Override
        public final long getItemId(int position) {
	        // Every row reports id 0, so rows can only be told apart by position.
	        return 0;
        }

		@Override
        public final View getView(int position, View convertView, ViewGroup parent) {
			ItemViews itemViews;
			// On first use the six TextViews are found once and cached in an ItemViews tag, and
			// recycled views reuse that tag. Every view below is set again on each call, so a
			// recycled row keeps nothing from its previous record.
			if(convertView == null) {
		        convertView = getLayoutInflater().inflate(R.layout.ui201408_charge_history_item, null);
		        TextView timeView = (TextView) convertView.findViewById(R.id.time);
		        TextView payRevView = (TextView) convertView.findViewById(R.id.pay_rev);
		        TextView typeView = (TextView) convertView.findViewById(R.id.type);
		        TextView amountView = (TextView) convertView.findViewById(R.id.amount);
		        TextView phoneView = (TextView) convertView.findViewById(R.id.phone);
		        TextView packageView = (TextView) convertView.findViewById(R.id.package_text);
		        itemViews = new ItemViews(timeView, payRevView, typeView, amountView, phoneView, packageView);
		        convertView.setTag(itemViews);
            } else {
            	itemViews = (ItemViews) convertView.getTag();
            }
			
	        HashMap<String, String> record = records.get(position);
	        itemViews.timeView.setText(record.get("dataTime"));
	        // Only the exact string "1" selects revenue styling. Any other value, including null
	        // from a missing key, falls to payment styling. For example, "0" gives payLabel,
	        // downDrawable and downColor on both the pay_rev and amount views.
	        if("1".equals(record.get("pay_rev"))) {
		        itemViews.payRevView.setBackgroundDrawable(upDrawable);
				itemViews.payRevView.setTextColor(upColor);
				itemViews.payRevView.setText(revLabel);
		        itemViews.amountView.setTextColor(upColor);
	        } else {
		        itemViews.payRevView.setBackgroundDrawable(downDrawable);
				itemViews.payRevView.setTextColor(downColor);
				itemViews.payRevView.setText(payLabel);
		        itemViews.amountView.setTextColor(downColor);
	        }
	        itemViews.typeView.setText(record.get("rechargeType"));
	        // The amount string is formatted with the same CommonUtil2.formatNumber flag that is
	        // used for the header totals.
	        itemViews.amountView.setText(CommonUtil2.formatNumber(ChargeHistory.this, record.get("amount"), true));
	        itemViews.phoneView.setText(record.get("userPhone"));
	        itemViews.packageView.setText(record.get("templateName"));
	        return convertView;
        }
	}

	/**
	 * Holds one row's six views and is stored as that row view's tag.
	 */
	private final class ItemViews {
		TextView timeView;
		TextView payRevView;
		TextView typeView; 
		TextView amountView; 
		TextView phoneView; 
		TextView packageView;
		public ItemViews(TextView timeView, TextView payRevView, TextView typeView, 
				TextView amountView, TextView phoneView, TextView packageView) {
			this.timeView = timeView;
			this.payRevView = payRevView;
			this.typeView = typeView;
			this.amountView = amountView; 
			this.phoneView = phoneView; 
			this.packageView = packageView;
		}
	}
}
