/*
 * Shows one business partner's receivable statement as a list: sales orders, sales returns and
 * payments received, each summed per document number. onCreate fills the filter fields from the
 * launching Intent's extras, then loadReceivableDetail builds one SQL UNION query from those
 * fields and binds the result to the list. The listeners are built in the constructor and attached
 * in onCreate, so each handler receives this activity.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.DatabaseHelper;

/**
 * <li>营业报表</li>
 * <li>所有订单流水明细</li>
 * */
public class DetailByReceivedActivity extends DetailActivity{
	
	
	/**
	 * 指向当前的Activity
	 */
	public  static  Activity  currentActivity;
	
	
	/**
	 * 列表点击Listener
	 */
	AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * 返回点击Listener
	 */
	View.OnClickListener actionClickListener;
	
	/**
	 * 收款点击Listener
	 */
	View.OnClickListener paymentClickListener;
	
	

	/**
	 * Each listener is given this activity at construction, before onCreate runs, so that it can
	 * act on the same screen's state later.
	 */
	public DetailByReceivedActivity() {
		itemClickListener = new DetailByReceivedItemClickListener(this);
		
		actionClickListener = new DetailByReceivedReturnListener(this);
		
		paymentClickListener = new DetailByReceivedAddPaymentListener(this);
	}


	/**
	 * Builds and runs the receivable query from partnerId, fromDate, toDate and userId, which must
	 * already be set, then binds the cursor to listView.
	 */
	public void loadReceivableDetail() {
		dataManager = new DatabaseHelper(this);
		
		// Shared filter fragment. Each clause starts with "and" because it is appended after fixed
		// WHERE conditions in all three SELECTs below.
		String sql = "";
		
		sql = sql  + " and nBpartnerID = " + partnerId + "  ";
		// The date range applies only when both ends are non-zero. A zero bound, such as a missing
		// extra, drops the date filter entirely.
		if (fromDate != 0 && toDate != 0) {
			sql = sql
			+ "  and  [T_PRODUCTDOC].[nDateTime]  between  " + fromDate + "   and   "+ toDate +" ";
		}

		// A userId of 0 means all cashiers, so no cashier condition is added.
		if (userId != 0) {
			sql = sql + " and [T_PRODUCTDOC].[nUserID] = " + userId + "  ";// 收银员
		}

		// Sales orders (type 100001) grouped by sOrderNo. The localized labels are embedded as
		// string literals so that each row carries its own captions. Due amount is the rounded sum
		// of fAmount - fReceived. For example, lines (100, 50) and (30, 30) give an amount of 130,
		// 80 received and 50 due.
		String sql_order=	"SELECT '" + dataManager.context.getString(R.string.sales_new_OrderNoLabel) + " ' as sOrderLabel,[T_PRODUCTDOC].[sOrderNo] as _id,'" + dataManager.context.getString(R.string.receivable_partner_Amount) + " ' as sOrderAmountLabel, round(sum([T_PRODUCTDOC].[fAmount]), "
			+dataManager.decimalPlaces + ") as fOrderAmount,'" + dataManager.context.getString(R.string.receivable_partner_Received) + " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
			+dataManager.decimalPlaces + ") as fOrderReceived,'" + dataManager.context.getString(R.string.receivable_partner_DueAmount) + " ' as sOrderDueAmountLabel, round(sum ([T_PRODUCTDOC].[fAmount]-[T_PRODUCTDOC].[fReceived]), "
			+dataManager.decimalPlaces + ") as fOrderDueAmount,nProductTransacType,[T_PRODUCTDOC].[nDateTime] "
			+" from [T_PRODUCTDOC] where [T_PRODUCTDOC].[nShopId]= " + dataManager.shopId + "   and [T_PRODUCTDOC].[nProductTransacType]=100001 " +
					" and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1) "+sql+" group by  [T_PRODUCTDOC].[sOrderNo] union ";
			
		// Same column layout for sales returns (type 100015), with return-specific captions. It
		// ends in "union" so the next SELECT is chained on.
		String sql_order_return="SELECT '" + dataManager.context.getString(R.string.sales_return_create_orderNo) + " ' as sOrderLabel,[T_PRODUCTDOC].[sOrderNo] as _id,'" + dataManager.context.getString(R.string.sales_return_create_OrderAmountLabel) + " ' as sOrderAmountLabel, round(sum([T_PRODUCTDOC].[fAmount]), "
			+dataManager.decimalPlaces + ") as fOrderAmount,'" + dataManager.context.getString(R.string.sales_return_create_OrderReceivedLabel) + " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
			+dataManager.decimalPlaces + ") as fOrderReceived,'" + dataManager.context.getString(R.string.sales_return_create_OrderDueAmountLabel) + " ' as sOrderDueAmountLabel, round(sum ([T_PRODUCTDOC].[fAmount]-[T_PRODUCTDOC].[fReceived]), "
			+dataManager.decimalPlaces + ") as fOrderDueAmount,nProductTransacType,[T_PRODUCTDOC].[nDateTime]"
			+" from [T_PRODUCTDOC]  where [T_PRODUCTDOC].[nShopId]=  " + dataManager.shopId + "   and [T_PRODUCTDOC].[nProductTransacType]=100015 " +
					" and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1) "+sql+" group by  [T_PRODUCTDOC].[sOrderNo] union ";
		
		// Payments received (type 100017) are grouped by sRefNo instead of order number. The
		// amount and due columns are blank strings, so these rows show only the received total.
		// Column count and order must match the two SELECTs above for the UNION to be valid.
		String sql_order_advance_received="SELECT '"+dataManager.context.getString(R.string.incoming_of_payment_sOrderNo)+"'  as sOrderLabel,"
				+"[T_PRODUCTDOC].[sRefNo] as _id,"
				+"  '' as sOrderAmountLabel, ''," 
				+" '" + dataManager.context.getString(R.string.receivable_partner_Received) + " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
			+dataManager.decimalPlaces + ") as fOrderReceived,  '' as sOrderDueAmountLabel, '' as fOrderDueAmount," 
				+"nProductTransacType,[T_PRODUCTDOC].[nDateTime]  " 
				+" from [T_PRODUCTDOC]  where [T_PRODUCTDOC].[nShopId]=  "+dataManager.shopId 
				+"  and [T_PRODUCTDOC].[nProductTransacType]=100017 " +
						" and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1) "+sql+" " 
				+" group by  [T_PRODUCTDOC].[sRefNo] ";
		
		// UNION (not UNION ALL) also collapses identical rows across the three parts.
		sql=sql_order+sql_order_return+sql_order_advance_received;
		// The ORDER BY sorts the combined result, newest document first.
		sql=sql + " order by [T_PRODUCTDOC].[nDateTime] desc";
		cursor = dataManager.database.rawQuery(sql, null);	

		// The document number is aliased as _id because CursorAdapter requires that column. It is
		// bound twice, to the visible number field and to a separate ID text view.
		listView.setAdapter(new SimpleCursorAdapter(this,
						R.layout.simpletextview_16,
						cursor,
						new String[] { "sOrderLabel", "_id", "sOrderAmountLabel", "fOrderAmount", 
								"sOrderReceivedLabel","fOrderReceived","sOrderDueAmountLabel","fOrderDueAmount","_id"}, 
								new int[] {R.id.receivable_bpartner_sNameLabel, R.id.receivable_bpartner_sName, 
								R.id.receivable_bpartner_amountLabel, R.id.receivable_bpartner_amount
								, R.id.receivable_bpartner_ReceivedLabel, R.id.receivable_bpartner_received, 
								R.id.receivable_bpartner_DueAmountLabel, R.id.receivable_bpartner_dueAmount, R.id.receivable_bpartner_IDTextValue}
								));
		
		// The helper is closed once the cursor has been handed to the adapter.
		dataManager.close();
	}

	
	
	/**
	 * Wiring happens before the data load, and the filter values are read from the extras before
	 * loadReceivableDetail is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backButton.setOnClickListener(actionClickListener);
		// The help button is repurposed as a "payment received" action for this screen.
		helpButton.setOnClickListener(paymentClickListener);
		
		listView.setOnItemClickListener(itemClickListener);
		
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.statistics_receivable_detail);
		helpButton.setText(R.string.order_type_incoming_of_payment);
		
		// Partner and product filters are hidden because the partner is fixed by the caller.
		partnerFilterLayout.setVisibility(View.GONE);
		productFilterLayout.setVisibility(View.GONE);
		
		intent = getIntent();
		extras = intent.getExtras();
		
		// Bundle.getLong returns 0 for a missing key, which the query treats as "no filter" for
		// dates and user.
		partnerId = extras.getLong("nBpartnerID");
		
		fromDate = extras.getLong("nFromDate");
		toDate = extras.getLong("nToDate");
		userId = extras.getLong("nUserID");

		partnerName = extras.getString("sBPartnerName");
		userName = extras.getString("sUserName");

		// updateDisplay runs before the query, using the names and dates just read.
		updateDisplay();
		loadReceivableDetail();
		
		// The static reference is set only after the list has been loaded.
		currentActivity = this;
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	
	
}
