/*
 * Shows sales income, cost, margin and purchase expense for a date range, optionally limited to
 * one product, with a per-row list below the totals. onCreate wires the views and listeners, sets
 * the static range to the last 30 days and calls loadSummary. loadSummary runs three
 * DatabaseHelper.queryIncome calls with startTime, endTime and selectedProductId. The from and to
 * rows share one date dialog, and pickingFromDate records which end was tapped. The product row
 * opens ProductList, and onActivityResult stores the chosen id and name; loadSummary keeps its
 * last DatabaseHelper in summaryDbHelper for the next load or onDestroy to close.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.product.ProductList;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

import java.text.DecimalFormat;
import java.util.Calendar;

public class incomeSumActivity extends Activity {
	
	LinearLayout searchConditionLayout;
	LinearLayout summaryLayout;
	LinearLayout fromDateLayout;
	LinearLayout toDateLayout;
	LinearLayout productLayout;
	
	private Button backButton;
	private Button helpButton;
	TextView fromDateText;
	TextView toDateText;
	private TextView productText;
	public Button searchButton;
	Button statisticsButton;
	private TextView expandedText;
	private PageListView incomeList;
	
	/**
	 * Static range bounds in epoch milliseconds, read by loadSummary; being static they are shared
	 * by every instance of this activity.
	 */
	public static long endTime = 0; 
	public static long startTime = 0;
	long selectedProductId = 0;
	public static long lastFromTime = -1; 
	public static long lastToTime = -1;
	
	static int statusNone = 0;
 	static int statusSearch = 1;
	
	Calendar calendar;
	
	int dateYear;
	int dateMonth;
	int dateDay;
	int hourOfDay;
	int minuteOfHour;
	int secondOfMinute;
	/**
	 * Records which end of the range the shared date dialog was opened for.
	 */
	boolean pickingFromDate;
	boolean autoRefresh = true;
	
	ReceiverNetworkClient networkTask = null;
	DatabaseHelper summaryDbHelper = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * Listener objects are built at field initialisation with this activity; onCreate attaches the
	 * back, help, search, expand and item listeners, and loadSummary attaches dismissClickListener
	 * to the export button.
	 */
	View.OnClickListener dismissClickListener = new IncomeSumExportListener(this);
	View.OnClickListener backClickListener = new IncomeSumBackListener(this);
	public android.view.View.OnClickListener searchClickListener = new IncomeSumQueryListener(this);
	public android.view.View.OnClickListener exportClickListener = new IncomeSumOrderListListener(this);
	public android.view.View.OnClickListener expandClickListener = new IncomeSumExpandListener(this);
	public android.view.View.OnClickListener reloadClickListener = new IncomeSumSearchListener(this);
	AdapterView.OnItemClickListener itemClickListener = new IncomeSumItemClickListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new IncomeSumDateSetListener(this);
	View.OnClickListener helpClickListener = new IncomeSumHideDetailListener(this);
	
	final class FromDateClickListener implements View.OnClickListener { 
		public final void onClick(View view){
			pickingFromDate = true;
			showDialog(1);
		}
    }
	
	final class ToDateClickListener implements View.OnClickListener {
		public final void onClick(View v) { 
			pickingFromDate = false;
			showDialog(1);
		}
    }
	
	final class ProductClickListener implements View.OnClickListener {
		public final void onClick(View v) {
			 Intent intent = new Intent();
				intent.setClass(incomeSumActivity.this, ProductList.class);
				startActivityForResult(intent, 0); 
		 }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		// Only the result code is checked, so any OK result is treated as a product pick; a
		// cancelled pick leaves the selection and label unchanged.
		switch (resultCode) {
			case RESULT_OK:
				Bundle extras = intent.getExtras();
				// The id is stored before the name lookup, so the next loadSummary uses it even
				// when no row matches and the label stays unchanged.
				selectedProductId = extras.getLong("_id");
			
				DatabaseHelper dbHelper3 = new DatabaseHelper(this);
				Cursor cursor2 = dbHelper3.queryProduct(selectedProductId + "");
				
				if (cursor2.getCount() > 0){
		        	cursor2.moveToFirst();
					productText.setText(cursor2.getString(cursor2.getColumnIndex("sProductName")));
				}
				cursor2.close();
				dbHelper3.close();
				break;
			default:
				break;
		}
	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        com.umeng.analytics.MobclickAgent.onEvent(this, "income");
	        // requestWindowFeature must come before setContentView or Android throws; the custom
	        // title layout is then installed with setFeatureInt.
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        setContentView(R.layout.income_summary);
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_income_expense);
	        
	        searchConditionLayout = (LinearLayout) this.findViewById(R.id.i_searchCondition_Ll);
	        summaryLayout = (LinearLayout) this.findViewById(R.id.i_summary_Ll);
	        fromDateLayout = (LinearLayout) this.findViewById(R.id.i_FromDateLayout);
	        toDateLayout = (LinearLayout) this.findViewById(R.id.i_ToDateLayout);
	        productLayout = (LinearLayout) this.findViewById(R.id.i_productLayout);
	        
	        backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
    		
	        helpButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
	        fromDateText = (TextView) findViewById(R.id.i_fromDataTv);
	        toDateText = (TextView) findViewById(R.id.i_toDataTv);
	        productText = (TextView) findViewById(R.id.i_productTv);
	        searchButton = (Button) findViewById(R.id.i_searchButton);
	        statisticsButton = (Button) findViewById(R.id.i_statisticsBtn);
	        expandedText = (TextView) findViewById(R.id.i_expandedTxt);
	        
	        incomeList = (PageListView) findViewById(R.id.i_incomeLv);
	        incomeList.setClickable(true);
	        
	        backButton.setOnClickListener(backClickListener);
	        helpButton.setOnClickListener(helpClickListener);
	        searchButton.setOnClickListener(searchClickListener);
	        expandedText.setOnClickListener(expandClickListener);
	        incomeList.setOnItemClickListener(itemClickListener);
	        fromDateLayout.setOnClickListener(new FromDateClickListener());
	        toDateLayout.setOnClickListener(new ToDateClickListener());
	        productLayout.setOnClickListener(new ProductClickListener());
	        pickingFromDate = false;
	        
	        statisticsButton.setText(R.string.statistics_query_string);
	        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_expense));
	        backButton.setFocusable(true);
	        backButton.setFocusableInTouchMode(true);
	        backButton.requestFocus();
	        
	        // The range ends now and starts 30 × 86,400,000 ms = 2,592,000,000 ms earlier.
	        endTime = System.currentTimeMillis();
			//默认最近一月（30天）
			startTime = endTime - 2592000000L;
			
	        calendar = Calendar.getInstance();
	        Calendar fromCalendar = Calendar.getInstance();
	        fromCalendar.setTimeInMillis(startTime);
	        // Calendar.MONTH is zero-based, hence the +1; days and months are not zero-padded.
	        fromDateText.setText(fromCalendar.get(Calendar.YEAR) + "-"+(fromCalendar.get(Calendar.MONTH) + 1)+ "-"+fromCalendar.get(Calendar.DAY_OF_MONTH));
	        toDateText.setText(calendar.get(Calendar.YEAR) + "-"+(calendar.get(Calendar.MONTH) + 1)+ "-"+calendar.get(Calendar.DAY_OF_MONTH));
	        
			loadSummary();
	    }
	 
	 /**
	  * Fills the three sales totals from one sell-out row and the expense total from one sell-in
	  * row, then binds the detail list and resizes it. A missing row only shows a toast and leaves
	  * the earlier text in place. Switching layouts hides the search conditions and shows the
	  * summary.
	  */
	 public final void loadSummary(){
		 	DatabaseHelper dbHelper3 = new DatabaseHelper(this);
		 	// The calls passing true are read as a single row of totals; the call passing false
		 	// feeds the list.
		 	Cursor netIn = dbHelper3.queryIncome(dbHelper3.getTransacTypeId(getString(R.string.order_type_sell_out)), endTime, startTime, this.selectedProductId, true);
		 	incomeSumActivity.this.getString(R.string.r_lv_no_result);
	        if (netIn.getCount() > 0){
	        	double netIncome = 0;
	        	double netCost = 0;
	        	double netGross = 0;
	        	netIn.moveToFirst();
	        	netIncome = netIn.getDouble(netIn.getColumnIndex("fAmount"));
	        	// Each total is shown with two decimals, e.g. 1234.5 as "1234.50".
	        	String num =formatMoney(netIncome);
		 		((TextView) this.findViewById(R.id.i_incomeSumTxt)).setText(num);
	        	netCost = netIn.getDouble(netIn.getColumnIndex("fStockAmount"));
		 		num =formatMoney(netCost);
		 		((TextView) this.findViewById(R.id.i_costSumTxt)).setText(num);
	        	netGross = netIn.getDouble(netIn.getColumnIndex("fMargin"));	
		 		num =formatMoney(netGross);
		 		((TextView) this.findViewById(R.id.i_marginSumTxt)).setText(num);
		 		getString(R.string.r_lv_result);
	        }else{
				 Toast.makeText(getApplicationContext(), getString(R.string.isj_no_sellout), 2000).show();
	        }
	        netIn.close();
	        
	        long orderTypeId = dbHelper3.getTransacTypeId(getString(R.string.order_type_sell_in));
	        Cursor netOut = dbHelper3.queryIncome(orderTypeId, endTime, startTime, this.selectedProductId, true);
	        
	        if (netOut.getCount() > 0){
	        	double netExpense = 0;
	        	netOut.moveToFirst();
	        	netExpense = netOut.getDouble(netOut.getColumnIndex("fAmount"));
	        	String num =formatMoney(netExpense);
		 		((TextView) this.findViewById(R.id.i_expenseSumTxt)).setText(num);
		 		incomeSumActivity.this.getString(R.string.r_lv_result);
	        }else{
				 Toast.makeText(getApplicationContext(), getString(R.string.isj_no_sellin), 2000).show();
	        }
	        netOut.close();
	        
	        // The list query reuses the sell-in type id; each row's _id column is shown in its
	        // date view.
	        Cursor cursor = dbHelper3.queryIncome(orderTypeId, endTime, startTime, this.selectedProductId, false);
            String[] from = new String[] {"_id", "fIncome", "fExpense", "fMargin" };
            int[] to = new int[] {R.id.i_dateTxt, R.id.i_incomeTxt, R.id.i_expenseTxt, R.id.i_marginTxt };
            PagedCursorAdapter adapter = new PagedCursorAdapter(this, R.layout.income_summary_data, cursor, from, to);
            statisticsButton.setVisibility(View.VISIBLE);
            searchConditionLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            PageListView myPageListView = (PageListView)this.findViewById(R.id.i_incomeLv);            
            myPageListView.setAdapter(adapter);
            // Only the previous helper is closed; this one stays open while the adapter still
            // reads its cursor, until the next load or onDestroy.
            if (summaryDbHelper != null){
            	summaryDbHelper.close();
            }
            summaryDbHelper = dbHelper3;
            
            /**动态修改pagelistview的大小**/
            int totalHeight = 0;
            PagedCursorAdapter listAdapter = (PagedCursorAdapter) myPageListView.getAdapter();
            // Each row is measured with unspecified size so the list can be made tall enough for
            // all rows; e.g. three 40 px rows with a 1 px divider give 120 + 2 = 122 px.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

                View listItem = listAdapter.getView(i, null, myPageListView);
                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            }

            ViewGroup.LayoutParams params = myPageListView.getLayoutParams();
            int dividerHeight = myPageListView.getDividerHeight();
            params.height = totalHeight + dividerHeight * (listAdapter.getCount()-1);

            myPageListView.setLayoutParams(params);
            
            ((TextView) this.findViewById(R.id.i_exportBtn)).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.i_exportBtn)).setOnClickListener(dismissClickListener);
	 }
	 
	 /**
	  * The activity caches dialogs created here by id, so dialog 1 is built once with the date
	  * calendar held when onCreate ran and is reused for both ends of the range.
	  */
	 @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	            case 1:            
	            	DatePickerDialog dateDialog = new DatePickerDialog(this,dateSetListener,
	            			calendar.get(Calendar.YEAR),
	            			calendar.get(Calendar.MONTH),
	            			calendar.get(Calendar.DAY_OF_MONTH));
	            	dateDialog.setTitle(getString(R.string.isj_pls_time));
	                return dateDialog;
	            case 2:            
	            	 final AlertDialog dataAlert =  new AlertDialog.Builder(incomeSumActivity.this)
	                 .setTitle(R.string.l_loginAlertTitle)
	                 .setMessage(R.string.r_dataInfo)
	                 .setPositiveButton(R.string.l_loginAlertButton,null)
	                 .show();
	            	 return dataAlert;
	        }
	        return null;
	    }
	 	/**
	 	 * DecimalFormat rounds half-even by default, so 0.125 formats as "0.12", and it uses the
	 	 * default locale's decimal separator.
	 	 */
	 	private static String formatMoney(Double num)
	 	{
	 		DecimalFormat df = new DecimalFormat("0.00");
	 		return df.format(num);
	 	}
	 	
	 	 //暂停 
		@Override
		public void onPause() {
			// Stops any running receiver and dismisses any progress dialog on pause; nulling the
			// fields keeps a later pause from acting on them twice.
			if (networkTask != null){
				networkTask.stopReceiver();
				networkTask = null;
			}
			if (progressDialog != null){ 
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPause();
			com.umeng.analytics.MobclickAgent.onPause(this);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			com.umeng.analytics.MobclickAgent.onResume(this);
		}
		
		@Override
		protected void onDestroy() {
			// Closes the helper that loadSummary kept open for the list's cursor.
			if (summaryDbHelper != null){
				summaryDbHelper.close();
				summaryDbHelper = null;
			}
			super.onDestroy();
		}
}
