/*
 * Builds a purchase report on top of StatisticsActivity, but onCreate at once starts ReportSummary
 * with report type 2 and finishes. refresh gets a list cursor and a total cursor from
 * querySalesSummary, with the last two flags set to (true, true) and (true, false). It writes the
 * total's fAmount to profitSumText and binds the list. onActivityResult copies the filters from
 * the returned extras and refreshes only on RESULT_OK.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;
import com.ixsalia.util.CommonUtil;

public class StatisticsByPurchaseActivity extends StatisticsActivity {
	
	public static Activity purchaseActivity;
	
	static boolean summaryMode = true;
	
	private View.OnClickListener leftClickListener = new PurchaseReportOpenFilterClickListener(this);
	
	
	/*** 
	 * 显示报表的详细清单
	 */  
	private AdapterView.OnItemClickListener itemClickListener  = new PurchaseReportItemClickListener(this); 
	
	
	private View.OnClickListener dateClickListener = new PurchaseReportByMonthClickListener(this);
	
	private View.OnClickListener exportClickListener = new PurchaseReportByDayClickListener(this);
	
	
	 View.OnClickListener dateRangeClickListener = new PurchaseReportReturnClickListener(this); 
	
	
	 View.OnClickListener detailClickListener = new PurchaseReportFilterClickListener(this); 
	 
	 
	/**
	 * The _id column is shown in the date view and fAmount in the amount view; SimpleCursorAdapter
	 * needs the _id column to be present.
	 */
	final void showCursorList(Cursor listC)
	{
		 
		SimpleCursorAdapter msc = new SimpleCursorAdapter(this,R.layout.purchase_listview,listC,
				new String[]{"_id","fAmount"}
				,new int[]{R.id.purchase_lixtview_item_datetime
						,R.id.purchase_lixtview_item_amount
					}); 
		listView.setAdapter(msc);
	}
	
	
	/**
	 * Reads only the first row; an empty cursor leaves the text unchanged.
	 */
	final void showTotal(Cursor sumC)
	{
		
		if (sumC.moveToFirst())
			{
				String orderIncomeAmount = CommonUtil.formatAmountWithUnit(this, sumC.getDouble(sumC.getColumnIndex("fAmount")));
				profitSumText.setText(orderIncomeAmount);
			}
	}
		
	/**
	 * Both cursors use the current filters and differ only in the last flag.
	 */
	public final void refresh()
	{	
		dataQuery = new DatabaseHelper(this);
		listCursor=dataQuery.querySalesSummary(fromDate,toDate,productId,partnerId,userId,true,true);
		summaryCursor=dataQuery.querySalesSummary(fromDate,toDate,productId,partnerId,userId,true,false);
		
		 showTotal(summaryCursor);
		 showCursorList(listCursor);  
	}
	  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		super.onActivityResult(requestCode, resultCode, data);	
		// Any other result leaves the filters and the list as they were.
		if (resultCode==RESULT_OK)
		{
			 Bundle bundle = data.getExtras();
			 productName = bundle.getString("sProductName");
			 partnerName = bundle.getString("sBpartnerName");
			 userName = bundle.getString("sUserName");
			 userId = bundle.getLong("nUserID");
			 partnerId = bundle.getLong("nBpartnerID");
			 productId= bundle.getLong("nProductID");
			 toDate = bundle.getLong("nToDate");
			 fromDate= bundle.getLong("nFromDate");
			 refresh();
		}
	}

	/**
	 * Starts ReportSummary with report type 2 and finishes, so this activity leaves the back
	 * stack.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		Intent intent = new Intent(this, ReportSummary.class); 
		  intent.putExtra("report_type", 2);
		  startActivity(intent); 
		  finish();  
	}
	
	@Override
	public void onPause()
	{
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume(); 
		MobclickAgent.onResume(this);
	}
}
