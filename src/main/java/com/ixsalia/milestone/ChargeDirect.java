/*
 * Lets the user pay with a phone card. onCreate fills a card-type spinner with three entries and a
 * card-value spinner with seven, and turns the title-bar help button into a save button.
 * sendChargeRequest is a static method that takes the activity. It checks connectivity, shows a
 * cancelable progress dialog and builds a twelve-field form from the settings, the local user row
 * and static card fields. It posts that form with postRequest and then schedules
 * ChargeDirectQueryTask three seconds later. Request data, card details and the reply are kept in
 * static fields, so they are shared across instances and persist between calls.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixsalia.network.NetworkConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ChargeDirect extends Activity {
	
	static Spinner cardTypeSpinner = null;
	static Spinner cardValueSpinner = null;
	
	static String cardNumber = null;
	static String cardPassword = null;
	
	/**
	 * Holds the trimmed reply body of the last POST; it is "" when the request threw.
	 */
	static String responseCode = null;
	
	/**
	 * Set to 200001 only when the user row is found; otherwise it keeps whatever value it had
	 * before.
	 */
	static long chargeStatus = 0;
	
	/**
	 * Each of these keys is used as a form parameter name in sendChargeRequest.
	 */
	static String chargeIdKey = "CHARGEID";
	static String shopIdKey = "NSHOPID";
	static String userIdKey = "NUSERID";
	static String userNameKey = "SUSERNAME";
	static String chargeTypeKey = "CHARGETYPE";
	static String chargeAmountKey = "CHARGEAMOUNT";
	static String productNameKey = "CHARGEPRODUCATNAME";
	static String payChannelKey = "PAYCHANNEL";
	static String cardNumberKey = "CARDNUMBER";
	static String cardPasswordKey = "CARDPASSWORD";
	static String cardAmountKey = "CARDAMOUNT";
	static String postTimeKey = "POSTTIME";
	
	private static String backPathKey = "BACKPATH";
	
	static String payRequestUrl = NetworkConstants.CARD_PAY_URL;
	static String payReturnUrl = NetworkConstants.CARD_PAY_RETURN_URL;
	
	static long requestId = 0;
	static long sessionShopId = 0;
	static long directUserId = 0;
	static long directShopId = 0;
	static String directUserName = null;
	
	static long channelIdValue = 0;
	static String productName = null;
	static int amount = 0;
	
	/**
	 * chargeAmount, payChannel, cardNumber, cardPassword and amount are sent exactly as they stand
	 * in these static fields, so they must be set before sendChargeRequest runs.
	 */
	static double chargeAmount = 0;
	
	static long postTime = 0;
	
	static String payChannel = null;
	
	static List<NameValuePair> requestParams;
	
	ProgressDialog progressDialog = null;
	
	AdapterView.OnItemSelectedListener spinnerSelectListener = new AmountSpinnerListener(this);
	
	View.OnClickListener backListener = new FinishClickListener3(this);
 
	View.OnClickListener helpListener = new HelpClickListener(this);
	
	View.OnClickListener saveListener = new ChargeSubmitListener(this);
	
	Handler handler = new ChargeDirectUpdateHandler(this);
	
	// Sends the phone card charge to the payment gateway and shows the result in the progress dialog
	static void sendChargeRequest(ChargeDirect direct){
		
		// Without an active, available network only a toast is shown; nothing is sent and no query
		// is scheduled.
		ConnectivityManager connectivityManager = (ConnectivityManager)direct.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if(networkInfo != null && networkInfo.isAvailable()){
			
			// The dialog is stored on the activity so later steps can change its message, and
			// being cancelable lets the user dismiss it while waiting.
			direct.progressDialog = ProgressDialog.show(direct, direct.getString(R.string.pb_login_connecting), direct.getString(R.string.pb_message));
			
			direct.progressDialog.setCancelable(true);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// The request id is the current time in milliseconds plus a random 0 to 999. For
			// example, 1,000,000 ms plus a random 437 gives 1000437.
			requestId = System.currentTimeMillis() + (long)(Math.random()*1000L);
			
			SharedPreferences settings = direct.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Both stored ids must be numeric strings; parsing the empty default throws
			// NumberFormatException.
			directUserId = Long.parseLong(settings.getString("user_id", ""));
			directShopId = Long.parseLong(settings.getString("shop_id", ""));
			
			DatabaseHelper myDB = new DatabaseHelper(direct);
			Cursor myCursor = myDB.queryUser(directUserId);
			// If the user has no row, directUserName keeps its previous value (null before the
			// first successful lookup) and is sent as it stands.
			if(myCursor.getCount() > 0){
				myCursor.moveToFirst();
				directUserName = myCursor.getString(myCursor.getColumnIndex("sUserName"));
				chargeStatus = 200001;
			}
			myCursor.close();
			myDB.close();
			
			productName = direct.getString(R.string.ch_phoneCardCharge);
			
			// postTime is taken separately from requestId, so it carries the plain send time
			// without the random part.
			postTime = System.currentTimeMillis();
			
			// Numeric values become strings through concatenation with "". CHARGETYPE is always
			// the fixed value "210001".
			params.add(new BasicNameValuePair(chargeIdKey, ""+requestId));
			params.add(new BasicNameValuePair(userIdKey, ""+directUserId));
			params.add(new BasicNameValuePair(shopIdKey, ""+directShopId));
			params.add(new BasicNameValuePair(userNameKey, directUserName));
			params.add(new BasicNameValuePair(chargeAmountKey, ""+chargeAmount));
			params.add(new BasicNameValuePair(chargeTypeKey, "210001"));
			params.add(new BasicNameValuePair(productNameKey, productName));
			params.add(new BasicNameValuePair(payChannelKey, payChannel));
			params.add(new BasicNameValuePair(cardNumberKey, cardNumber));
			params.add(new BasicNameValuePair(cardPasswordKey, cardPassword));
			params.add(new BasicNameValuePair(cardAmountKey, ""+amount));
			params.add(new BasicNameValuePair(postTimeKey, ""+postTime));
			
			requestParams = params;
			
			// postRequest blocks the calling thread until the server replies or fails. Only an
			// exact "1" counts as sent, so the "" returned after an exception shows the failure
			// message.
			responseCode = postRequest(payRequestUrl, requestParams);
			
			if(responseCode.equals("1")){
				direct.progressDialog.setMessage(direct.getString(R.string.ch_DataSendSuccess));
			}else{
				direct.progressDialog.setMessage(direct.getString(R.string.ch_DataSendFail));
			}
			
			// The follow-up query is posted three seconds later on the looper of the current
			// thread, whether or not the send succeeded; the dialog stays open meanwhile.
			new Handler().postDelayed(new ChargeDirectQueryTask(direct), 3000);
		}else{
			Toast.makeText(direct, direct.getString(R.string.ch_NetworkIsNotAvailable), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts params URL-encoded to url and returns the body with surrounding whitespace trimmed and
	 * every CR and LF removed, so "1\r\n" becomes "1". Protocol and IO errors are printed and
	 * leave the result as "". The connection manager is shut down in every case, so each call uses
	 * a fresh client.
	 */
	static String postRequest(String url, List<NameValuePair> params){
		
		String result = "";
		
		HttpClient httpClient = new DefaultHttpClient();
		
		HttpPost httpPost = new HttpPost(url);
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			result = EntityUtils.toString(httpResponse.getEntity());
			result = result.trim();
			result = result.replace("\r", "");
			result = result.replace("\n", "");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Records an analytics event each time this screen is created.
    	com.umeng.analytics.MobclickAgent.onEvent(this, "phone_card");
    	
    	// The custom title must be requested before setContentView, and its layout is installed
    	// afterwards.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
    	setContentView(R.layout.chargedirect);
    	
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
    	
    	String cardType1 = getString(R.string.ch_CardType1);
    	String cardType2 = getString(R.string.ch_CardType2);
    	String cardType3 = getString(R.string.ch_CardType3);
    	
    	List<String> cardTypeArray = new ArrayList<String>();
    	
    	cardTypeArray.add(cardType1);
    	cardTypeArray.add(cardType2);
    	cardTypeArray.add(cardType3);
    	
    	String cardValue1 = getString(R.string.ch_CardValue1);
    	String cardValue2 = getString(R.string.ch_CardValue2);
    	String cardValue3 = getString(R.string.ch_CardValue3);
    	String cardValue4 = getString(R.string.ch_CardValue4);
    	String cardValue5 = getString(R.string.ch_CardValue5);
    	String cardValue6 = getString(R.string.ch_CardValue6);
    	String cardValue7 = getString(R.string.ch_CardValue7);
    	
    	List<String> cardValueArray = new ArrayList<String>();
    	
    	cardValueArray.add(cardValue1);
    	cardValueArray.add(cardValue2);
    	cardValueArray.add(cardValue3);
    	cardValueArray.add(cardValue4);
    	cardValueArray.add(cardValue5);
    	cardValueArray.add(cardValue6);
    	cardValueArray.add(cardValue7);
    	
    	cardTypeSpinner = (Spinner)this.findViewById(R.id.ch_CardType);
    	
    	// The closed spinner uses R.layout.spinner, while the open list uses the platform dropdown
    	// item layout.
    	ArrayAdapter<String> cardTypeAdapter = new ArrayAdapter<String>(ChargeDirect.this, R.layout.spinner, cardTypeArray);
        cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardTypeSpinner.setAdapter(cardTypeAdapter);
        
        cardValueSpinner = (Spinner)this.findViewById(R.id.ch_CardValue);
    	
    	ArrayAdapter<String> cardValueAdapter = new ArrayAdapter<String>(ChargeDirect.this, R.layout.spinner, cardValueArray);
        cardValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardValueSpinner.setAdapter(cardValueAdapter);
        // Only the value spinner has a selection listener.
        cardValueSpinner.setOnItemSelectedListener(spinnerSelectListener);
        
    	// The title bar's help button is reused as the save button: it is relabelled and wired to
    	// ChargeSubmitListener.
    	Button saveBtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
    	
    	saveBtn.setText(R.string.ch_saveButton);
    	
    	saveBtn.setOnClickListener(saveListener);
    	
    	Button backBtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
	 	 
	 	backBtn.setOnClickListener(backListener);
    }
    
	@Override
    public void onPause(){
    	super.onPause();
    	
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
