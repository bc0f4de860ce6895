/*
 * Shows the user's balance, in the currency of their channel, above a list of their charge
 * records. loadDisplayData reads the ids and language from the "settings" preferences, then picks
 * the currency from the channel's string row or, failing that, from the language. It converts the
 * stored amount by that currency's rate row, normalises the channels of the records and binds a
 * cursor of records to the list. The database behind that cursor is kept open in recordDB until
 * the next load or onDestroy. The title bar's help button becomes a sync button. On pause, any
 * sync is stopped, the screen is reloaded if a progress dialog was showing, and the balance is
 * shown in a toast.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.text.DecimalFormat;

public class ChargeDisplay extends MainRootActivity {
	
	private static double balance = 0;
	private static String currency = "";
	
	private static long cachedShopId = 0;
	private static long userId = 0;
	private static String language = "";
	
	ReceiverNetworkClient syncTask = null;
	ProgressDialog progressDialog = null;
	
	private DatabaseHelper recordDB = null;
	
	View.OnClickListener backListener = new ChargeDisplayCloseListener(this);
	   
	View.OnClickListener syncListener = new ChargeDisplaySubmitListener(this);
	
	private void loadDisplayData(){
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		
		// A missing user id defaults to -1, and a missing language to "en".
		userId = Long.parseLong(settings.getString("user_id", "-1"));
		language = settings.getString("language", "en");
		
		DatabaseHelper myDB = new DatabaseHelper(this);
		Cursor myCursor = myDB.queryUserChannel(userId);
		myCursor.moveToFirst();
		
		String currencyName = "";
		
		// With a channel row, the currency name is the sFieldName of the string row whose id
		// equals that channel id.
		if(myCursor.getCount() > 0){
			long channelId = myCursor.getLong(myCursor.getColumnIndex("nChannelID"));
			myCursor.close();
			Cursor myCursor2 = myDB.queryFieldById(channelId);
			myCursor2.moveToFirst();
			currencyName = myCursor2.getString(myCursor2.getColumnIndex("sFieldName"));
			myCursor2.close();
		}else{
			myCursor.close();
		}
		myDB.close();
		
		// Without a channel currency the language decides: "zh" gives CNY, "en" or empty gives
		// USD, and anything else, such as "de", gives EUR.
		if(currencyName.equals("")){
			
			if(language.equals("zh")){
				currencyName = "CNY";
			}else if(language.equals("en") || language.equals("")){
				currencyName = "USD";
			}else{
				currencyName = "EUR";
			}
		}
		
		currency = currencyName;
		
		DatabaseHelper myDB2 = new DatabaseHelper(this);
		Cursor myCursor3 = myDB2.queryUserAccount(userId);
		myCursor3.moveToFirst();
		balance = myCursor3.getDouble(myCursor3.getColumnIndex("fUserAmount"));
		
		double amount = balance;
		
		// The rate comes from an nFieldType 2 string row named like the currency, and the balance
		// is divided by its value. For example, 50.0 with a value of "5" gives 10.00. With no such
		// row the balance is shown as 0.
		DatabaseHelper myDB3 = new DatabaseHelper(this);
		String selectSql = "select * from T_STRING where nFieldType = 2 and sFieldName like '"+currency+"';";
		Cursor testcursor = myDB3.database.rawQuery(selectSql, null);
		testcursor.moveToFirst();
		if(testcursor.getCount() > 0){
			double value = Double.valueOf(testcursor.getString(testcursor.getColumnIndex("sFieldValue")));
			
			amount = amount*(1/value);
			testcursor.close();
		}else{
			amount = 0;
			testcursor.close();
		}
		
		myDB3.close();
		balance = amount;
		
		myCursor3.close();
		
		TextView balanceAmount = (TextView)findViewById(R.id.ch_BalanceAmountValue);
		
		// The balance is always shown with two decimals, so 10 becomes "10.00".
		balanceAmount.setText(new DecimalFormat("0.00").format(balance));
		
		TextView currencyTxt = (TextView)findViewById(R.id.ch_BalanceAmountCurrency);
		
		currencyTxt.setText(currency);
		
		long posshopId = userId;
		
		// Records whose channel is null or below 200000 are set to 200001 and marked as not
		// updated before the query. Without this, the inner join on t_string would drop records
		// whose nChannelID has no match, such as null.
		myDB2.database.execSQL("update T_USERCHARGEDOC set nChannelID=200001,nIsUpdated=0  where nChannelID is null or nChannelID<200000;");
		
		// Charge time is stored in milliseconds; dividing by 1000 gives the Unix seconds that
		// datetime expects, shown in local time. Rows are filtered by userId and ordered newest
		// first.
		String sql = "select t1._id,sUserName,fChargeAmount,t2.[sFieldName] as sCurrency,"+
						"datetime(t1.nChargeTime/1000,'unixepoch','localtime') as nChargeTime from T_USERCHARGEDOC t1 inner join t_string t2 on t1.nChannelID==t2._id " +
						"where t1.nUserID ="+posshopId+" order by t1.nChargeTime desc;";
		
		Cursor userchargeCursor = myDB2.database.rawQuery(sql, null);
		
		 // SimpleCursorAdapter needs the "_id" column. The currency column fills the
		 // ch_ChargeUserName view.
		 String[] from = new String[] { "nChargeTime", "_id", "sCurrency", "fChargeAmount"};
		 
	     int[] to = new int[] { R.id.ch_ChargeTime,R.id.ch_ChargeOrderID, R.id.ch_ChargeUserName, R.id.ch_ChargeAmount };
	     
	     SimpleCursorAdapter saleAdapter = new SimpleCursorAdapter(this, R.layout.chargerecorddisplay, userchargeCursor, from, to);
	     
	     
	     ListView chargeRecord = (ListView) findViewById(R.id.ch_ChargeDisplay);
	        
	     chargeRecord.setAdapter(saleAdapter);
	     
	     // The adapter reads from the open cursor, so its database stays open in recordDB. The
	     // previous database is closed only at this point, after the list has its new adapter.
	     if(recordDB != null) recordDB.close();
	     recordDB = myDB2;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The custom title must be requested before setContentView.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
    	setContentView(R.layout.chargedisplay);
    	
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
    	
    	// Runs after setContentView because it looks up the balance, currency and list views.
    	loadDisplayData();
    	
    	Button backBtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
	 	 
	 	backBtn.setOnClickListener(backListener);
	 	
	 	TextView chargeDisplayTitle = (TextView)findViewById(R.id.ui_titlebar_txt);
	 	
	 	chargeDisplayTitle.setText(R.string.ch_DisplayTitle);
	 	
	 	Button helpBtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
	    	
	    helpBtn.setOnClickListener(syncListener);
	    	
	    helpBtn.setVisibility(View.VISIBLE);
	    
	    helpBtn.setText(R.string.od_updateBtnTxt);
	    
	    setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, helpBtn, R.drawable.ixsalia_201404_synchronization);
    }
    
    @Override
    public void onDestroy(){
    	if(recordDB != null){
    		recordDB.close();
    		recordDB = null;
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onPause(){
    	if(syncTask != null){
    		syncTask.stopReceiver();
    		syncTask = null;
    	}
    	
    	// The list and balance are reloaded only when a progress dialog was showing.
    	if(progressDialog != null){
    		progressDialog.dismiss();
    		progressDialog = null;
    		
    		loadDisplayData();
    	}
    	
    	// Both stored ids must be numeric strings. The toast's currency depends only on the
    	// language: "zh" converts to CNY, and every other language shows the raw balance as USD,
    	// independent of the channel currency shown on screen.
    	SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String tempValue = settings.getString("shop_id", "");
		long shopId = Long.parseLong(tempValue);
		tempValue = settings.getString("user_id", "");
		long currentUserId = Long.parseLong(tempValue);
		String languageCode = settings.getString("language", "");
		
		if(languageCode.equals("")) languageCode="en";
		String currencyName = "USD";
    	
		DatabaseHelper myDB = new DatabaseHelper(this);
		double userBalance = myDB.getUserBalance(currentUserId);
		
    	if(languageCode.equals("zh")){
    		currencyName = "CNY";
    		userBalance = myDB.convertToCny(userBalance);
    	}
		
		myDB.close();
    	
    	Toast.makeText(this, getString(R.string.ch_updateSuccess3)+userBalance+" "+currencyName,Toast.LENGTH_LONG).show();
    	
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
}
