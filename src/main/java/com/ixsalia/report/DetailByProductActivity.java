/*
 * Lists the individual sale and sale-return lines for one product, newest first. Each line shows
 * quantity, amount, cost, margin and margin rate. onCreate relies on the base class for the
 * widgets, wires the back and item listeners and reads the product, user, partner and date filters
 * from the intent. It then refreshes the header and calls loadProductRecords, which builds the
 * SQL, runs it through a new DatabaseHelper and binds the cursor to the list.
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

public class DetailByProductActivity extends DetailActivity {

	public static Activity currentActivity = null;

	/* 事件处理函数 */
	AdapterView.OnItemClickListener itemClickListener = new DetailByProductItemClickListener(
			this);
	View.OnClickListener backClickListener = new DetailByProductReturnListener(
			this);

	/**
	 * 载入商品交易明细
	 */
	public final void loadProductRecords() {

		/* 数据库管理器 */
		dataManager = new DatabaseHelper(this);

		// Type 100015 rows are multiplied by -1 and 100001 rows keep their values, so a return of
		// 2 units for 40 with cost 30 shows -2, -40, -30 and margin -10.
		String selectSql = "SELECT  sProductName as id , [T_PRODUCTDOC].[_id] as _id, [T_PRODUCTDOC].[sOrderNo] as sOrderNo,[T_PRODUCTDOC].[nProductTransacType] as nProductTransacType,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end    ) ,1) as fAmount,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount] "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end    ) ,1) as fStockAmount "
				+ " ,round ((case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount "
				+ "   when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end    ),1) as fMargin,round(((fAmount-fStockAmount)/fAmount)*100  ,1) as fRate "
				+ " from T_PRODUCTDOC  where  [T_PRODUCTDOC].[nShopId]= "
				+ dataManager.shopId
				+ "  and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)  "
				+ "  and " + "  ([T_PRODUCTDOC].[nDeletionFlag] is null "
				+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1)    ";

		// The date range applies only when both bounds are non-zero.
		if ((fromDate != 0) && (toDate != 0)) {
			selectSql += "  and  [T_PRODUCTDOC].[nDateTime]  between  "
					+ fromDate + "   and   " + toDate + "  ";
		}

		// DatabaseHelper.appendConditions receives the product, partner and user ids and returns
		// the extended SQL; the deletion and order clauses are added after it so that order by
		// stays last.
		selectSql = DatabaseHelper.appendConditions(productId, partnerId, userId, selectSql);

		selectSql += "  and   ([T_PRODUCTDOC].[nDeletionFlag] is null "
				+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1)    order by [T_PRODUCTDOC].[nDateTime] desc ;";

		cursor = dataManager.database.rawQuery(selectSql, null);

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

		/* 显示初始化 */
		super.onCreate(savedInstanceState);

		/* 关联事件处理函数 */
		backButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(itemClickListener);

		TextView titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.sales_report_details);

		helpButton.setVisibility(View.GONE);

		intent = this.getIntent();
		extras = intent.getExtras();

		extras.getString("IntentSource");

		// Absent long extras read as 0 and absent string extras as null, so a missing sProductName
		// passes null both to productText and, through updateDisplay, again to setText.
		productId = extras.getLong("nProductID");
		productName = extras.getString("sProductName");
		productText.setText(productName);
		userId = extras.getLong("nUserID");
		partnerId = extras.getLong("nBpartnerID");
		toDate = extras.getLong("nToDate");
		fromDate = extras.getLong("nFromDate");

		/* 窗口显示初始化 */
		updateDisplay();

		/* 载入交易记录 */
		loadProductRecords();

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
