/*
 * Lists the individual sale and sale-return lines for one business partner, newest first. Each
 * line shows quantity, amount, cost, margin and margin rate. onCreate lets the base class build
 * the widgets, wires the back and item listeners, hides the help button and reads the product,
 * partner, user and date filters from the intent. It then updates the header and calls
 * loadPartnerRecords, which builds the SQL, runs it through a new DatabaseHelper and binds the
 * cursor to the list.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

public class DetailByPartnerActivity extends DetailActivity {

	public static Activity currentActivity = null;

	/* 事件处理函数 */
	AdapterView.OnItemClickListener itemClickListener = new DetailByPartnerItemClickListener(
			this);
	View.OnClickListener backClickListener = new DetailByPartnerReturnListener(
			this);

	/**
	 * 载入某一业务伙伴的交易明细
	 */
	public final void loadPartnerRecords() {

		/* 数据库管理器 */
		dataManager = new DatabaseHelper(this);

		// Type 100001 rows keep their sign and type 100015 rows are negated, so returns subtract:
		// a 100015 line with quantity 3, amount 60 and cost 45 shows -3, -60, -45 and margin -15.
		// fRate is the margin as a percentage of the amount, rounded to one decimal; SQLite yields
		// null for a zero amount.
		String selectSql = " SELECT [T_PRODUCTDOC].[sProductName] as id , [T_PRODUCTDOC].[_id] as _id  , [T_PRODUCTDOC].[sOrderNo] as sOrderNo,[T_PRODUCTDOC].[nProductTransacType] as nProductTransacType,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end    ) ,1) as fAmount,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end    ) ,1) as fStockAmount "
				+ " ,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end    ),1) as fMargin,round(((fAmount-fStockAmount)/fAmount)*100  ,1)as fRate "
				+ " ,[T_PRODUCTDOC].[nBPartnerID] "
				+ " FROM [T_PRODUCTDOC]  "
				+ " LEFT JOIN [T_BPARTNER] ON [T_PRODUCTDOC].[nBPartnerID] = [T_BPARTNER].[_id]   "
				+ " where  [T_PRODUCTDOC].[nShopId]= " + dataManager.shopId
				+ "  "
				+ " and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)  "
				+ "  and  " + "  ([T_PRODUCTDOC].[nDeletionFlag] is null "
				+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1)  ";

		// The date range is added only when both bounds are non-zero.
		if ((fromDate != 0) && (toDate != 0)) {
			selectSql += "  and  [T_PRODUCTDOC].[nDateTime]  between  "
					+ fromDate + "   and   " + toDate + "  ";
		}

		if (productId != 0) {
			selectSql += " and [T_PRODUCTDOC].[nProductID] =   " + productId
					+ "  ";
		}

		// Unlike the other filters, the partner is added for any non-negative id, so a missing
		// extra read as 0 limits the list to partner 0.
		if (partnerId >= 0) {
			selectSql += " and [T_PRODUCTDOC].[nBpartnerID] =  " + partnerId
					+ "   ";
		}

		if (userId != 0) {
			selectSql += " and [T_PRODUCTDOC].[nUserID] =   " + userId
					+ "    ";
		}

		selectSql += "  and   ([T_PRODUCTDOC].[nDeletionFlag] is null "
				+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1)    order by [T_PRODUCTDOC].[nDateTime] desc ;";

		// The cursor stays open for the adapter, and the helper is closed by the base onDestroy.
		cursor = dataManager.database.rawQuery(selectSql, null);
		// The product name, aliased as id, fills the first column of each row; the adapter also
		// needs the _id column, here the document row id.
		listView.setAdapter(new SimpleCursorAdapter(this,
				R.layout.listview_item, cursor, new String[] { "id",

				"nProductQty", "fAmount", "fStockAmount", "fMargin", "fRate" },
				new int[] { R.id.income_listview_item_id,

				R.id.statistics_view_data_content_quantity,
						R.id.income_listview_item_income,
						R.id.income_listview_item_cost,
						R.id.income_listview_item_margin,
						R.id.income_listview_item_rate })
				);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* 关联事件处理函数 */
		backButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(itemClickListener);

		/* 修改页面标题 */
		TextView titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.sales_report_details);

		helpButton.setVisibility(View.GONE);

		intent = this.getIntent();
		extras = intent.getExtras();

		// Missing long extras read as 0, which turns off the product, user and date filters but
		// not the partner filter.
		productId = extras.getLong("nProductID");
		partnerId = extras.getLong("nBpartnerID");
		userId = extras.getLong("nUserID");
		toDate = extras.getLong("nToDate");
		fromDate = extras.getLong("nFromDate");
		partnerName = extras.getString("sBpartnerName");

		/* 窗口显示初始化 */
		updateDisplay();

		/* 载入交易记录 */
		loadPartnerRecords();

		currentActivity = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
