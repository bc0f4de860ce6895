/*
 * Builds the charge menu screen. On create it reads the shop id, user id and language from the
 * "settings" preferences and the user's channel from the local database. It then picks a three- or
 * five-entry menu for that channel and binds it to the list with arrow icons. Item taps, back and
 * help go to separate listener objects that are given this activity. On every pause it stops any
 * running sync receiver, closes the progress dialog, rereads the settings and shows the balance in
 * a toast. The loaded values sit in static fields, so every instance shares them.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Charge extends Activity {
	
	/**
	 * Filled in onCreate; because it is static, it holds the titles of whichever instance was
	 * created last.
	 */
	static String[] menuTitles = null;
 
	private List<HashMap<String, Object>> menuItemList;
	private SimpleAdapter menuAdapter;
	
	ReceiverNetworkClient syncTask = null;
	ProgressDialog progressDialog = null;
	
	private static long shopId = 0;
	private static long userId = 0;
	private static String userName = "";
	private static long pendingChannelId = 0;
	private static long channelId = 0;
	private static int selectedIndex = 0;
	private static int channelIdDirect = 1001;
	private static int channelIdPhoneCard = 1002;
	private static int channelIdStore = 1004;
	private static int channelIdOther = 1005;
	private static String languageCode = "";
	private static String languageKey = "language";
	private static double exchangeRate = 5.0;
 
	
	View.OnClickListener backListener = new ChargeCloseListener(this);
	 
	View.OnClickListener helpListener = new HelpClickListener2(this);
 
	AdapterView.OnItemClickListener itemClickListener = new ChargeItemClickListener(this);
	
	/**
	 * Both ids must be stored as numeric strings, since Long.parseLong throws
	 * NumberFormatException on the empty default. The user must also have a row in the database,
	 * because the cursor is read right after moveToFirst without checking the count. An empty
	 * language falls back to "en".
	 */
	private void loadUserSettings(){
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String tempValue = settings.getString("shop_id", "");
		shopId = Long.parseLong(tempValue);
		tempValue = settings.getString("user_id", "");
		userId = Long.parseLong(tempValue);
		
		languageCode = settings.getString(languageKey, "");
		if(languageCode.equals("")) languageCode="en";
		
		DatabaseHelper myDB = new DatabaseHelper(this);
		Cursor myCursor = myDB.queryUser(userId);
		myCursor.moveToFirst();
		channelId = myCursor.getLong(myCursor.getColumnIndex("nChannelID"));
		//sUserName
		userName = myCursor.getString(myCursor.getColumnIndex("sUserName"));
		myCursor.close();
		myDB.close();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	com.umeng.analytics.MobclickAgent.onEvent(this, "pay_channel");
    	
    	// A custom title has to be requested before setContentView; its layout is then installed
    	// with setFeatureInt.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
    	setContentView(R.layout.charge);
    	
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
    	
    	TextView title = (TextView)findViewById(R.id.ui_titlebar_txt);
    	
    	title.setText(R.string.mn_Charge);
    	
    	// Settings are loaded before the menu is built because the channel decides which titles
    	// appear.
    	loadUserSettings();
    	
    	// Channels 1001 and 1002, and any channel not listed, get five entries that start with the
    	// payment and card options. Channels 1004 and 1005 get only query, synchronize and the
    	// question entry. For example, channelId 1004 yields three rows.
    	if(channelId == channelIdDirect || channelId == channelIdPhoneCard){
    		menuTitles = new String[]{getString(R.string.chj_alipay),getString(R.string.chj_card),getString(R.string.chj_query),getString(R.string.chj_synchronize),getString(R.string.ch_chargeQuestion)};
    	}else if(channelId == channelIdStore){
    		menuTitles = new String[]{getString(R.string.chj_query),getString(R.string.chj_synchronize), getString(R.string.ch_chargeQuestion)};
    	}else if(channelId == channelIdOther){
    		menuTitles = new String[]{getString(R.string.chj_query),getString(R.string.chj_synchronize), getString(R.string.ch_chargeQuestion)};
    	}else{
    		menuTitles = new String[]{getString(R.string.chj_alipay),getString(R.string.chj_card),getString(R.string.chj_query),getString(R.string.chj_synchronize), getString(R.string.ch_chargeQuestion)};
    	}
    	
    	menuItemList = new ArrayList<HashMap<String,Object>>();
    	
    	// The "title" and "icon" keys must match the from-array given to the adapter below.
    	for (int i=0;i<menuTitles.length;i++){
 	         HashMap<String, Object> map = new HashMap<String, Object>();
 	         map.put("title", menuTitles[i]);
 	         map.put("icon", R.drawable.right_arrow);
 	         menuItemList.add(map);
 	   };
 	  
	 	 menuAdapter = new SimpleAdapter(this,
	 			menuItemList,
	 			R.layout.simpletextview_4,
	 			new String[] { "title","icon" },
	 			new int[] { R.id.um_useracount,R.id.um_actionmap });
	 	 
	 	 ListView userChargelist = (ListView) this.findViewById(R.id.ch_ChargeList);
	 	 
	 	 userChargelist.setAdapter(menuAdapter);
	 	 
	 	 userChargelist.setOnItemClickListener(itemClickListener);
	 	 
	 	 Button backBtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
	 	 
	 	 backBtn.setOnClickListener(backListener);
	 	 
	 	 Button helpBtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
	 	 
	 	 helpBtn.setOnClickListener(helpListener);
    }
    
    @Override
    public void onPause(){
    	// Any sync started from this screen is stopped and its dialog closed before the balance
    	// toast is built.
    	if(syncTask != null){
    		syncTask.stopReceiver();
    		syncTask = null;
    	}
    	if(progressDialog != null){
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    	
    	// Settings are reread so that userId and languageCode hold the stored values at pause
    	// time.
    	loadUserSettings();
    	
    	DatabaseHelper myDB = new DatabaseHelper(this);
    	
    	double userBalance = myDB.getUserBalance(userId);
    	
    	String currencyName = "USD";
    	
    	// Only "zh" converts the balance with convertToCny and labels it CNY; every other language
    	// shows the raw balance labelled USD.
    	if(languageCode.equals("zh")){
    		currencyName = "CNY";
    		userBalance = myDB.convertToCny(userBalance);
    	}
    	
    	myDB.close();
    	
    	Toast.makeText(this, getString(R.string.ch_updateSuccess3)+userBalance+" "+currencyName,Toast.LENGTH_LONG).show();
    	
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
