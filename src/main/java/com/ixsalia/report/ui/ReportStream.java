/*
 * Shows a stream report of incoming and outgoing entries from a ProductDocReport, with a header
 * that holds three totals. onCreate builds the header, the adapter and the two direction colors,
 * then calls reloadData. reloadData clears the totals, queries and starts a RefreshThread. When a
 * paged load arrives, onPageLoaded starts a StreamTotalsThread, and its totals come back to
 * onDataLoaded as message 30 carrying a double array. Tapping a row opens either the stream edit
 * screen or an order detail screen, depending on the row's type id.
 */
package com.ixsalia.report.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.cost.StreamCreateUpdate;
import com.ixsalia.cost.data.ProductDocReport;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportStream extends ReportRoot {

	/**
	 * Both are null until onCreate sets them, and bindItem and the header both color text with
	 * them.
	 */
	ColorStateList payColor, revColor;

	@Override
	protected final void onDataLoaded(Message msg) {
		// Only message 30 is handled, and its object must be a double array of totals; other codes
		// are ignored.
		switch (msg.what) {
		case 30:
			double[] money = (double[]) msg.obj;
			showTotals(money);
			break;
		default:
			break;
		}
	}

	final class StreamAdapter extends ReportListAdapter {
		/**
		 * Each drawable is loaded once per adapter and shared by every row, so the adapter must be
		 * built after the activity has its resources.
		 */
		Drawable downDrawable = getResources().getDrawable(
				R.drawable.ui201406_report_detailed_type_down);
		Drawable upDrawable = getResources().getDrawable(
				R.drawable.ui201406_report_detailed_type_up);

		public StreamAdapter(ArrayList<HashMap<String, String>> items,
				String[] from, int[] to) {
			super(items, R.layout.ui201406_report_stream_item, from, to);
		}

		@Override
		public ItemViewHolder createHolder(View convertView) {
			TextView dayTextView = (TextView) convertView
					.findViewById(R.id.day);
			TextView payRevNameView = (TextView) convertView
					.findViewById(R.id.pay_rev);
			TextView sTransactAmount = (TextView) convertView
					.findViewById(R.id.pay_rev_amount);
			return new StreamHolder(dayTextView, payRevNameView, sTransactAmount);
		}

		@Override
		public void bindItem(ItemViewHolder holder,
				HashMap<String, String> item, int position) {
			StreamHolder viewHolder = (StreamHolder) holder;
			// Rows are recycled, so the day label's visibility is set in both branches; a row
			// without "sDay" hides it.
			String text2 = item.get("sDay");
			if (text2 != null) {
				viewHolder.dayView.setVisibility(View.VISIBLE);
				viewHolder.dayView.setText(text2);
			} else {
				viewHolder.dayView.setVisibility(View.GONE);
			}

			// The key is read exactly as spelled. "300001" binds the payment look and "300002" the
			// receipt look. For any other value only the background is cleared, and the text and
			// colors are left as they were.
			text2 = item.get("nStcokDirection");
			if ("300001".equals(text2)) {// 出款
				viewHolder.payRevView
						.setText(R.string.ui_201406_stream_report_pay);
				viewHolder.payRevView.setBackgroundDrawable(downDrawable);
				viewHolder.payRevView.setTextColor(payColor);
				viewHolder.amountView.setTextColor(payColor);
			} else if ("300002".equals(text2)) {// 进款
				viewHolder.payRevView
						.setText(R.string.ui_201406_stream_report_rev);
				viewHolder.payRevView.setBackgroundDrawable(upDrawable);
				viewHolder.payRevView.setTextColor(revColor);
				viewHolder.amountView.setTextColor(revColor);
			} else {
				viewHolder.payRevView.setBackgroundDrawable(null);
			}
		}

		final class StreamHolder extends ItemViewHolder {
			public TextView dayView, payRevView, amountView;

			public StreamHolder(TextView dayView, TextView payRevView,
					TextView amountView) {
				this.dayView = dayView;
				this.payRevView = payRevView;
				this.amountView = amountView;
			}
		}
	}

	@Override
	protected final void bindView(View view) {
		// The hidden _id, typeid and sOrderNo views are filled through the adapter's from/to
		// mapping in onCreate.
		Intent intent = new Intent();
		String typeId = ((TextView) view.findViewById(R.id.typeid)).getText()
				.toString();
		String id = ((TextView) view.findViewById(R.id._id)).getText()
				.toString();
		// A 13-character type id opens StreamCreateUpdate with the row id. Any other length opens
		// the order detail with the order number, and the type id is passed as the transaction
		// type.
		if (typeId.length() == 13) {
			intent.setClass(this, StreamCreateUpdate.class);
			intent.putExtra("id", id);
		} else {
			String orderNo = ((TextView) view.findViewById(R.id.sOrderNo))
					.getText().toString();
			intent.setClass(this, OrderDetailActivity.class);
			intent.putExtra("sOrderNo", orderNo);
			intent.putExtra("sProductTransacType", typeId);
		}
		startActivity(intent);
	}

	@Override
	protected final void onPageLoaded(boolean isPaged,
			ArrayList<HashMap<String, String>> items, int from) {
		// The base class handles the page first; totals are only loaded for a paged result.
		super.onPageLoaded(isPaged, items, from);
		if (isPaged) {
			//加载总计数据
			new StreamTotalsThread(this).start();
		}
	}

	@Override
	protected final void hasFooter() {
		// Fixed filter values for this report: cost 1, user 1, the stream type group 3.
		filter.costID = 1;
		filter.userID = 1;
		filter.transactionTypeCode = 3;
	}

	@Override
	protected final void reloadData() {
		// Only the shared "product doc updated" flag is reset here; the reload below runs either
		// way.
		if (mSharedPreferences.isProductDocUpdated()) {
			mSharedPreferences.setProductDocUpdated(false);
		}
		// Passing null clears the header totals until the totals thread reports new ones.
		showTotals(null);
		queryReport();
		setListVisible(true);
		setFooterVisible(true);
		new RefreshThread(true, false).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui201412_report_summary);

		reportType = 7;
		dataSource = new ProductDocReport(this);
		setTitleRes(R.string.report_stream);

		View header = getLayoutInflater().inflate(
				R.layout.ui201406_report_alone_date_sum, null);
		listView.addHeaderView(header);

		emptyView = findViewById(R.id.no_data);

		// The two arrays pair up by index, so that "_id" goes to R.id._id and so on through
		// "sAmount"; they must keep the same length and order.
		String[] from = { "_id", "sTime", "name", "typeID", "orderNo",
				"typeName", "sAmount" };
		int[] to = { R.id._id, R.id.time, R.id.name, R.id.typeid,
				R.id.sOrderNo, R.id.pay_rev_name, R.id.pay_rev_amount };
		StreamAdapter adapter = new StreamAdapter(
				new ArrayList<HashMap<String, String>>(), from, to);
		listView.setAdapter(adapter);

		// The ids come from a shared summary layout. Here slot 1 holds receipts, slot 2 payments
		// and slot 3 the balance, as the labels below set.
		totalRow = header.findViewById(R.id.sum_l);
		totalText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_value);
		summaryText1 = (TextView) totalRow.findViewById(R.id.qty_volume_sum_lab);
		totalText3 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_value);
		summaryText3 = (TextView) totalRow.findViewById(R.id.sales_volume_sum_lab);
		totalText2 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_value);
		summaryText2 = (TextView) totalRow.findViewById(R.id.profit_volume_sum_lab);

		// The shared layout also has show-type, sort and query controls, which this report does
		// not use.
		findViewById(R.id.showType).setVisibility(View.GONE);
		findViewById(R.id.sort).setVisibility(View.GONE);
		findViewById(R.id.query).setVisibility(View.GONE);

		emptyView = findViewById(R.id.no_data);

		summaryText1.setText(R.string.ui_201406_stream_report_sum_rev);
		summaryText2.setText(R.string.ui_201406_stream_report_sum_pay);
		summaryText3.setText(R.string.ui_201406_stream_report_sum_balance);

		// Wrapping each color in a ColorStateList lets the same value be passed to setTextColor on
		// every row and in the header.
		payColor = ColorStateList.valueOf(getResources().getColor(
				R.color.ui201406_smj_report_detailed_price_down));
		revColor = ColorStateList.valueOf(getResources().getColor(
				R.color.ui201406_smj_report_detailed_price_up));

		// The receipt total uses the incoming-row color and the payment total uses the
		// outgoing-row color, so they match the rows.
		totalText1.setTextColor(revColor);
		summaryText1.setTextColor(revColor);

		totalText2.setTextColor(payColor);
		summaryText2.setTextColor(payColor);

		totalText3.setTextColor(getResources().getColor(R.color.ui201406_smj_report_black));
		summaryText3.setTextColor(getResources().getColor(R.color.ui201406_smj_report_black));

		// The add button opens StreamCreateUpdate with no id, and the three neighbouring buttons
		// are hidden.
		findViewById(R.id.addCost).setOnClickListener(
				new UiListeners.StartActivityListener(this, StreamCreateUpdate.class));
		(findViewById(R.id.addCost_toRigth1)).setVisibility(View.INVISIBLE);
		(findViewById(R.id.addCost_toRigth2)).setVisibility(View.GONE);
		(findViewById(R.id.addCost_toRigth3)).setVisibility(View.GONE);

		// The first load runs only after the adapter, header views and colors exist, because
		// bindItem and showTotals use them.
		reloadData();
	}

	@Override
	protected void onDestroy() {
		// The shared flag is cleared on the way out as well as on each reload.
		mSharedPreferences.setProductDocUpdated(false);
		super.onDestroy();
	}

}
