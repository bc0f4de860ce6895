/*
 * Lists the orders for the business partner named in the BPartner extra, under the type given in
 * the BusinessType extra. onCreate stores both values, sets the title and search hint for the
 * type, and runs search; onResume runs it again. search gets a cursor from DatabaseHelper and
 * binds it to a PagedCursorAdapter showing amount, received and due columns. It then walks the
 * same cursor to fill the search box's drop-down suggestions.
 */
package com.ixsalia.incomingofpayment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.umeng.analytics.MobclickAgent;

public class IncomingOfPayment_order extends MainRootActivity {

	PageListView orderListView;
	AutoCompleteTextView searchInput;
	private Button backButton, helpButton;
	/**
	 * bPartnerName goes into both order queries together with the keyword. It stays empty until
	 * onCreate reads the BPartner extra.
	 */
	private String searchKeyword = "",bPartnerName = "",hintText = "";
	public DatabaseHelper dbHelper = null;
	/**
	 * Static, so it holds the type from the most recent onCreate and is shared by every instance
	 * of this class.
	 */
	protected static String businessType;

	View.OnClickListener backClickListener =new  OrderFinishClickListener(this);

	View.OnClickListener helpClickListener = new OrderClearClickListener(this);

	TextWatcher searchWatcher = new OrderSearchTextWatcher(this);

	// 待收款明细事件响应
	AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener2(this);

	// 加载IncomingOfPayment_order
	protected final void search(String sName) {
		sName = sName.trim();
		try {
			dbHelper = new DatabaseHelper(this);
			Cursor c;
			// Type 100017 calls queryReceivableOrders; any other type calls queryPayableOrders.
			// Both receive the trimmed keyword and bPartnerName.
			if (businessType.equals("100017")) {
				c = dbHelper.queryReceivableOrders(
				 sName,bPartnerName);
			} else {
				c = dbHelper.queryPayableOrders(
				 sName,bPartnerName);
			}

			// Each row pairs a label column with a value column for order number, amount, received
			// and due, followed by the _id column.
			PagedCursorAdapter listAdapter = new PagedCursorAdapter(this,
					R.layout.simpletextview_16, c,
					new String[] { "sOrderLabel", "sOrderNo",
							"sOrderAmountLabel", "fOrderAmount",
							"sOrderReceivedLabel", "fOrderReceived",
							"sOrderDueAmountLabel", "fOrderDueAmount", "_id" },
					new int[] { R.id.receivable_bpartner_sNameLabel,
							R.id.receivable_bpartner_sName,
							R.id.receivable_bpartner_amountLabel,
							R.id.receivable_bpartner_amount,
							R.id.receivable_bpartner_ReceivedLabel,
							R.id.receivable_bpartner_received,
							R.id.receivable_bpartner_DueAmountLabel,
							R.id.receivable_bpartner_dueAmount,
							R.id.receivable_bpartner_IDTextValue });
			orderListView.setAdapter(listAdapter);

			//自动出现下拉候选栏
			String[] bpartnerAutoCompletes = new String[c.getCount()];
			// The cursor is rewound and read row by row from its sName column, so the suggestion
			// array has one entry per row and a name repeats once for each row that carries it.
			c.moveToFirst();
			for (int j = 0; j < c.getCount(); j++) {
				bpartnerAutoCompletes[j] = c.getString(c.getColumnIndex("sName"));
				c.moveToNext();
			}
			ArrayAdapter<String> arr = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,bpartnerAutoCompletes);
			searchInput.setAdapter(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_of_payment_bpartner);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		searchInput = (AutoCompleteTextView) findViewById(R.id.receivable_bpartner_SearchValue); 
		orderListView = (PageListView) findViewById(R.id.receivable_bpartner_lv);
		
		orderListView.setClickable(true);
		backButton.setOnClickListener(backClickListener);
		orderListView.setOnItemClickListener(this.itemClickListener);
		
		searchInput.addTextChangedListener(this.searchWatcher);
		// This screen has no second title-bar action, so the help button is hidden and null is
		// passed for it below.
		helpButton.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		
		// getExtras must not be null, and BusinessType must be present because equals is called on
		// it right away.
		businessType = extras.getString("BusinessType");
		bPartnerName = extras.getString("BPartner");
		if(businessType.equals("100017")){
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(this.getString(R.string.receivable_order_Static));
			searchInput.setHint(R.string.sales_new_OrderNoLabel);
		}
		else if(businessType.equals("100018")){
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(this.getString(R.string.payable_order_Static));
			searchInput.setHint(R.string.purchases_new_OrderNoLabel);
		}
		search("");
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);// 设置titlebar按钮
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requeries with an empty keyword on every resume, including the one right after onCreate.
		search("");
	}
}
