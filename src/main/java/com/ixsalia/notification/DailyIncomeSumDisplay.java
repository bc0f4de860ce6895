/*
 * Screen comparing sales figures for yesterday against today, last week against this week and last
 * month against this month, each for income, cost, margin and expense. onCreate first checks the
 * stored login. On failure it cancels the notification, shows a toast and goes back to
 * StartScreen. On success it binds every view, shows a progress dialog and starts IncomeDataLoader
 * on a new thread. Each showChange call fills the next slot of the shared changes array, and
 * showHighlight reads all 12 slots afterwards, so every comparison must be shown before the
 * highlight.
 */
package com.ixsalia.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.network.ReceiverNetworkClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public class DailyIncomeSumDisplay extends Activity {
	/**
	 * Id of the notification cancelled whenever this screen opens, on either login outcome.
	 */
	private static int notificationId = 123456;
	/**
	 * Language code of the current locale, refreshed on every formatAmount call.
	 */
	private static String language = "";
	TextView yesterdayIncome,todayIncome;
	TextView yesterdayCost,todayCost;
	TextView yesterdayMargin,todayMargin;
	TextView yesterdayExpense,todayExpense;
	TextView lastWeekIncome,thisWeekIncome;
	TextView lastWeekCost,thisWeekCost;
	TextView lastWeekMargin,thisWeekMargin;
	TextView lastWeekExpense,thisWeekExpense;
	TextView lastMonthIncome,thisMonthIncome;
	TextView lastMonthCost,thisMonthCost;
	TextView lastMonthMargin,thisMonthMargin;
	TextView lastMonthExpense,thisMonthExpense;
	
	/**
	 * ARGB colour given to change labels that went down.
	 */
	private int decreaseColor = 0xff86c440;
	/**
	 * ARGB colour given to change labels that went up.
	 */
	private int increaseColor = 0xff990000;
	/**
	 * Two fixed decimals, so 3 becomes "3.00".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("0.00");
	private DatabaseHelper orderDataHelper = null;

	ProgressDialog loadingDialog = null;
	
	private Button backButton;
	private Button helpButton;
	
	Calendar calendar;
	
	long yesterdayStart,yesterdayEnd;
	long todayStart,todayEnd;
	String yesterdayIncomeStr,todayIncomeStr;
	double yesterdayIncomeValue,todayIncomeValue;
	String yesterdayCostStr,todayCostStr;
	String yesterdayMarginStr,todayMarginStr;
	String yesterdayExpenseStr,todayExpenseStr;
	double yesterdayCostValue,todayCostValue;
	double yesterdayMarginValue,todayMarginValue;
	double yesterdayExpenseValue,todayExpenseValue;
	
	long lastWeekStart,lastWeekEnd,thisWeekStart;
	String lastWeekIncomeStr,thisWeekIncomeStr;
	double lastWeekIncomeValue,thisWeekIncomeValue;
	String lastWeekCostStr,thisWeekCostStr;
	double lastWeekCostValue,thisWeekCostValue;
	String lastWeekMarginStr,thisWeekMarginStr;
	double lastWeekMarginValue,thisWeekMarginValue;
	String lastWeekExpenseStr,thisWeekExpenseStr;
	double lastWeekExpenseValue,thisWeekExpenseValue;
	
	long lastMonthStart,lastMonthEnd,thisMonthStart;
	String lastMonthIncomeStr,thisMonthIncomeStr;
	double lastMonthIncomeValue,thisMonthIncomeValue;
	String lastMonthCostStr,thisMonthCostStr;
	double lastMonthCostValue,thisMonthCostValue;
	String lastMonthMarginStr,thisMonthMarginStr;
	double lastMonthMarginValue,thisMonthMarginValue;
	String lastMonthExpenseStr,thisMonthExpenseStr;
	double lastMonthExpenseValue,thisMonthExpenseValue;

	TextView dailyIncomeIncrease,dailyCostIncrease,dailyMarginIncrease,dailyExpenseIncrease;
	TextView weeklyIncomeIncrease,weeklyCostIncrease,weeklyMarginIncrease,weeklyExpenseIncrease;
	TextView monthlyIncomeIncrease,monthlyCostIncrease,monthlyMarginIncrease,monthlyExpenseIncrease;
	
	/**
	 * Next free slot in changes, advanced by every showChange call whether or not the baseline was
	 * zero.
	 */
	private int changeIndex = 0;
	
	/**
	 * One slot per comparison: 3 periods times 4 measures. Each slot holds either the change ratio
	 * as text or "--" when there was no baseline. The slot order follows the order of the
	 * showChange calls.
	 */
	private String[] changes = new String[12];
	
	
	/**
	 * Becomes true once any comparison had a nonzero baseline; showHighlight shows the no-info
	 * text while it is false.
	 */
	private boolean hasData = false;
	TextView todayHighlight;
	TextView todayHighlightTitle;
	
	/**
	 * Percent format of the default locale, so a ratio of 0.5 is shown as a percentage such as
	 * "50%".
	 */
	private NumberFormat percentFormat = NumberFormat.getPercentInstance() ;
	
	ReceiverNetworkClient networkHelper = null;
	
	String shareContent = "";
	View.OnClickListener helpClickListener = new DailyReportShareListener(this);
	com.umeng.api.share.SnsShare.ShareListener shareListener = new ShareResultListener(this);
	Handler loadHandler = new IncomeDisplayHandler(this);
	
	/**
	 * Scales the amount to a unit suffix chosen by the locale language. Chinese uses ten-thousands
	 * and hundred-millions, and every other language uses thousands, millions and billions.
	 * Example in Chinese: 123456 / 10000 = 12.3456, which is greater than 1, so the result is
	 * "12.35" followed by the wan unit string. The tests are strict, so exactly 10000 stays
	 * "10000.00". In English, 2500 becomes "2.50" followed by the thousand unit.
	 */
	public final String formatAmount(double amount){
		 /*英文：绝对值超过千、百万、十亿时换算数值，保留2位小数
    	  * 中文：绝对值超过1万或者1亿时换算数值，保留2位小数
    	  */
    	language = getResources().getConfiguration().locale.getLanguage();
    	String result;
    	if(language.equals("zh")){
    		if(Math.abs(amount/100000000) > 1){
    			result = String.valueOf(amountFormat.format(amount/100000000)) + getString(R.string.currency_unit_yi);
    		}else{
    			if(Math.abs(amount/10000) > 1){
        			result = String.valueOf(amountFormat.format(amount/10000)) + getString(R.string.currency_unit_wan);
        		}else{
        			result = amountFormat.format(amount);
        		}
    		}
    	}else{
    		if(Math.abs(amount/1000000000) > 1){
    			result = String.valueOf(amountFormat.format(amount/1000000000)) + getString(R.string.currency_unit_billion);
    		}else{
    			if(Math.abs(amount/1000000) > 1){
        			result = String.valueOf(amountFormat.format(amount/1000000)) + getString(R.string.currency_unit_million);
        		}else{
        			if(Math.abs(amount/1000) > 1){
            			result = String.valueOf(amountFormat.format(amount/1000)) + getString(R.string.currency_unit_thousand);
            		}else{
            			result = amountFormat.format(amount);
            		}
        		}
    		}
    	}
    	return result;
	}
	
	//显示增幅最大和降幅最大的项目  
	public final void showHighlight(){
		String highlightText = "";
		if(hasData){
			// Both extremes start at 0, and only positive ratios can win the increase and only
			// negative ones the drop. With <= and >= a later slot wins ties.
			int highlightIncrease = -1;
			int highlightDrop = -1;
			double increase = 0, drop = 0;
			// Every slot must already hold a number or "--". A null slot would reach parseDouble
			// and throw.
			for(int i=0;i<12;i++){
				// Example: with slots 0.2, "--", -0.1, 0.2 and zeros after, the increase is slot 3
				// at 0.2 (the later tie wins) and the drop is slot 2 at -0.1.
				if(!"--".equals(changes[i])){
					double changeValue = Double.parseDouble(changes[i]);
					if(changeValue > 0 && increase <= changeValue){
						increase = changeValue;
						highlightIncrease = i;
					}
					if(changeValue < 0 && drop >= changeValue){
						drop = changeValue;
						highlightDrop = i;
					}
				}
			}
            // Both extremes are still 0 only when every ratio was exactly zero, which is reported
            // as flat.
            if(increase == 0 && drop == 0){//无增幅
            	highlightText = getString(R.string.daily_flat);
            }else{
	            if(highlightIncrease >= 0){
	            	int resid = getResources().getIdentifier("highlightIncrease_" + highlightIncrease, "string", getPackageName());
	            	// The increase ends with a line break so that a drop, if there is one, goes on
	            	// its own line.
	            	highlightText = getString(resid) +  percentFormat.format(Math.abs(increase)) + "\r\n";
	            }
	            if(highlightDrop >= 0){
	            	int resid = getResources().getIdentifier("highlightDrop_" + highlightDrop, "string", getPackageName());
	            	highlightText = highlightText + getString(resid) + percentFormat.format(Math.abs(drop));
	            }
            }
			
		}else{
			highlightText = getString(R.string.daily_noInfo);
		}
		this.todayHighlight.setText(highlightText);
	}

    /**
     * Writes the relative change to textView and records it in the next slot of changes. The
     * baseline is divided by its absolute value, so the sign always gives the direction. Example:
     * current 150 and last 100 give 0.5, shown as "50%↑". Current -50 and last -100 give 50/100 =
     * 0.5, still an increase.
     */
    public final void showChange(double currentValue, double lastValue, TextView textView){
    	// A zero baseline cannot give a ratio, so the slot gets "--", which showHighlight skips.
    	if(lastValue == 0){
        	textView.setText(getString(R.string.daily_errorData));
        	this.changes[this.changeIndex] = "--";
    	}else{
    		hasData = true;
    		double change = (currentValue - lastValue)/Math.abs(lastValue);
        	this.changes[this.changeIndex] = String.valueOf(change);
        	if(change > 0){
        		textView.setTextColor(this.increaseColor);
        		double absoluteChange = Math.abs(change);
            	// Changes below one percent would round to "0%" in the percent format, so they are
            	// shown as "<1%" with the arrow.
            	if(absoluteChange >= 0.01){
            		textView.setText(String.valueOf(this.percentFormat.format(absoluteChange)) + "↑");
            	}else{
            		textView.setText("<1%" + "↑");
            	}
        	}else if(change < 0){
        		textView.setTextColor(this.decreaseColor);
        		double absoluteChange = Math.abs(change);
            	if(absoluteChange >= 0.01){
            		textView.setText(String.valueOf(this.percentFormat.format(absoluteChange)) + "↓");
            	}else{
            		textView.setText("<1%" + "↓");
            	}
        	}else{
        		// An unchanged value gets no colour here, so the label keeps whatever colour it
        		// already had.
        		textView.setText(this.percentFormat.format(0));
        	}
    	}
    	changeIndex++;

	}

    /** Called once the loading dialog is dismissed: the dialog is not reused. */
    final void finishLoading(){
    	this.loadingDialog = null;
    }

    /**
     * Returns the amount, stock amount and margin of sell-out orders, then the amount of sell-in
     * orders, for the range. An entry stays 0 when its query returns no rows. Opens its own
     * helper and closes it before returning.
     */
    public final Double[] loadSalesTotals(long start, long end){
    	Double[] result = new Double[] { 0d, 0d, 0d, 0d };
    	
    	// A new helper replaces the field on every call, and it is closed at the end of the call.
    	this.orderDataHelper = new DatabaseHelper(this);
    	this.orderDataHelper.setOrderType(getString(R.string.order_type_sell_out));
    	// Only the first row of the summary is read.
    	Cursor rawCursor = this.orderDataHelper.querySalesSummary(start, end, 0, 0, 0);
		if(rawCursor.getCount() > 0){
			rawCursor.moveToFirst();
			result[0] = rawCursor.getDouble(rawCursor.getColumnIndex("fAmount"));
			result[1] = rawCursor.getDouble(rawCursor.getColumnIndex("fStockAmount"));
			result[2] = rawCursor.getDouble(rawCursor.getColumnIndex("fMargin"));
		}
		rawCursor.close();
    	
    	this.orderDataHelper.setOrderType(getString(R.string.order_type_sell_in));
    	rawCursor = this.orderDataHelper.querySalesSummary(start, end, 0, 0, 0,false,false);
		if(rawCursor.getCount() > 0){
			rawCursor.moveToFirst();
			result[3] = rawCursor.getDouble(rawCursor.getColumnIndex("fAmount"));
		}
		rawCursor.close();
		
		this.orderDataHelper.close();
		
		return result;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.daily_income_sum_display);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.daily_title);

		// The defaults "1" for shop and user stand for no stored login, and they are treated below
		// as a failed login.
		SharedPreferences settings = this.getSharedPreferences("settings", MODE_PRIVATE);
    	String shopId = settings.getString("shop_id", "1");
		String userId = settings.getString("user_id", "1");
		String userPassword = settings.getString("user_password", "");
		String userPhone = settings.getString("user_phone", "");
		
		DatabaseHelper db = new DatabaseHelper(this);
		long[] loginResult = db.checkLogin(userPhone, userPassword);
		db.close();
		// A first checkLogin value of zero or below counts as a failed login.
		if(loginResult[0] <= 0 || shopId.equals("1") || userId.equals("1")){
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        	notificationManager.cancel(notificationId);
			Toast.makeText(this, R.string.notification_login_please, Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, StartScreen.class));
			this.finish();
		}else{
			this.backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
	        backButton.setText(R.string.back_daily_income);
	        // The help button is hidden here and reused further down as the share button, since
	        // both lookups use the same view id.
	        this.helpButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn); 
	        helpButton.setVisibility(View.GONE);
	        
	        this.yesterdayIncome = (TextView) findViewById(R.id.yesterdayincome);
	        this.todayIncome = (TextView) findViewById(R.id.todayincome);
	        this.yesterdayCost = (TextView) findViewById(R.id.yesterdaycost);
	        this.todayCost = (TextView) findViewById(R.id.todaycost);
	        this.yesterdayMargin = (TextView) findViewById(R.id.yesterdaymargin);
	        this.todayMargin = (TextView) findViewById(R.id.todaymargin);
	        this.yesterdayExpense = (TextView) findViewById(R.id.yesterdayexpense);
	        this.todayExpense = (TextView) findViewById(R.id.todayexpense);
	        
	        this.lastWeekIncome = (TextView) findViewById(R.id.lastweekincome);
	        this.thisWeekIncome = (TextView) findViewById(R.id.thisweekincome);
	        this.lastWeekCost = (TextView) findViewById(R.id.lastweekcost);
	        this.thisWeekCost = (TextView) findViewById(R.id.thisweekcost);
	        this.lastWeekMargin = (TextView) findViewById(R.id.lastweekmargin);
	        this.thisWeekMargin = (TextView) findViewById(R.id.thisweekmargin);
	        this.lastWeekExpense = (TextView) findViewById(R.id.lastweekexpense);
	        this.thisWeekExpense = (TextView) findViewById(R.id.thisweekexpense);
	        
	        this.lastMonthIncome = (TextView) findViewById(R.id.lastmonthincome);
	        this.thisMonthIncome = (TextView) findViewById(R.id.thismonthincome);
	        this.lastMonthCost = (TextView) findViewById(R.id.lastmonthcost);
	        this.thisMonthCost = (TextView) findViewById(R.id.thismonthcost);
	        this.lastMonthMargin = (TextView) findViewById(R.id.lastmonthmargin);
	        this.thisMonthMargin = (TextView) findViewById(R.id.thismonthmargin);
	        this.lastMonthExpense = (TextView) findViewById(R.id.lastmonthexpense);
	        this.thisMonthExpense = (TextView) findViewById(R.id.thismonthexpense);
	        
	        this.dailyIncomeIncrease = (TextView) findViewById(R.id.dailyIncomeIncrease);
	        this.dailyCostIncrease = (TextView) findViewById(R.id.dailyCostIncrease);
	        this.dailyMarginIncrease = (TextView) findViewById(R.id.dailyMarginIncrease);
	        this.dailyExpenseIncrease = (TextView) findViewById(R.id.dailyExpenseIncrease);
	        
	        this.weeklyIncomeIncrease = (TextView) findViewById(R.id.weeklyIncomeIncrease);
	        this.weeklyCostIncrease = (TextView) findViewById(R.id.weeklyCostIncrease);
	        this.weeklyMarginIncrease = (TextView) findViewById(R.id.weeklyMarginIncrease);
	        this.weeklyExpenseIncrease = (TextView) findViewById(R.id.weeklyExpenseIncrease);
	        
	        this.monthlyIncomeIncrease = (TextView) findViewById(R.id.monthlyIncomeIncrease);
	        this.monthlyCostIncrease = (TextView) findViewById(R.id.monthlyCostIncrease);
	        this.monthlyMarginIncrease = (TextView) findViewById(R.id.monthlyMarginIncrease);
	        this.monthlyExpenseIncrease = (TextView) findViewById(R.id.monthlyExpenseIncrease);
	        
	        this.todayHighlight = (TextView) findViewById(R.id.daily_todayHighlight);
	        this.todayHighlightTitle = (TextView) findViewById(R.id.daily_todayHighlight_title);
	        
	        
	        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
			  
	        this.backButton.setOnClickListener(new StartScreenClickListener(this));
			// The dialog is created before the loader thread starts, so it is already set when
			// that thread runs.
			this.loadingDialog = ProgressDialog.show(this, this.getText(R.string.notification_title), 
					this.getText(R.string.daily_loadingIncomeData));
			new Thread(new IncomeDataLoader(this)).start();
			
			Button shareButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
			shareButton.setOnClickListener(this.helpClickListener);
			shareButton.setText(R.string.umeng_share_button_share);
			shareButton.setVisibility(View.VISIBLE);
		}

	}
}
