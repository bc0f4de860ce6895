/*
 * Runs a screen that takes an amount and a currency, sends a payment through the PayPal MEP
 * library and, when checkout succeeds, records the transaction in the local database before
 * handing off to a background payment thread. onCreate builds every view in code and starts
 * InitThread, and setupCheckout can only work once initLibrary has created the PayPal instance,
 * because it asks that instance for the checkout button. The state moves in a fixed order: onClick
 * stores the typed amount in the static amountInput and launches checkout with request code 1, and
 * onActivityResult reads that same value back when the result arrives. onPause stops pending work
 * and shows the user's balance as a toast.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

/**
 * The transaction and user fields are static, so every instance of this activity shares them and
 * they keep their values after the activity is destroyed.
 */
public class ChargeByPalPal extends Activity implements View.OnClickListener {
	// Fields		
	private static String languageCode = "";
	private static String prefKeyLanguage = "language";							
	
	/**
	 * shopId and userId come from shared preferences through loadSettings, and userName comes from
	 * the user table.
	 */
	private static long shopId 	= 0;
	private static long userId 	= 0;
	private static String userName	= "";
	private static long itemId 	= 0;															//used to point out product id
	
	/**
	 * Assigned in onActivityResult as the current time in milliseconds plus a random 0 to 999.
	 */
	private static long transactionId = 0;													//交易流水號
	private static long transactionTime = 0;													//交易時間
	private static double amount = 0;															//交易金額
	/**
	 * Holds the trimmed amount text that onClick checked with BigDecimal, and onActivityResult
	 * parses it again after checkout returns.
	 */
	private static String amountInput="";														//交易原始金額
	/**
	 * The _id of the last matching row in the currency table, passed to insertTransaction.
	 */
	private static long recordId = 0;															//交易的幣種的流水號
	
	// Views
	ScrollView scrollView;																		
	TextView footerText;																			
	TextView amountLabel;
	EditText amountEdit;
	Spinner currencySpinner; 
	Button exitButton;
	TextView amountView;
	TextView statusView;
	TextView noteView; 
	
	LinearLayout buttonContainer;
	CheckoutButton checkoutButton;														//paypal按鈕
	
	/**
	 * onActivityResult displays these three values after every checkout that returns with request
	 * code 1.
	 */
	public static String resultAmount;
	public static String resultStatus;
	public static String resultNote;
	
	/**
	 * Stopped and cleared in onPause.
	 */
	ReceiverNetworkClient pendingRequest = null;
	/**
	 * Shown after a successful checkout and dismissed in onPause.
	 */
	ProgressDialog progressDialog = null;
	
	Handler handler = new CallbackHandler(this);
	
	/**
	 * Attached to the back button of the custom title bar, so it closes only this screen.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// Initializes the PayPal library once, if it has not been initialized yet
	static void initLibrary(ChargeByPalPal activity) {
		// The library is set up only while no instance exists, so later calls keep the first
		// settings and never reinitialize.
		if (PayPal.getInstance() == null) {
			PayPal payPal = PayPal.initWithAppID(activity, "YOUR_PAYPAL_APP_ID", 1);
			payPal.setLanguage("en_US");
			payPal.setFeesPayer(0);
			payPal.setShippingEnabled(true);
			payPal.setDynamicAmountCalculationEnabled(false);
		}
	}

	/**
	 * shop_id and user_id must be stored as decimal strings, otherwise parseLong throws
	 * NumberFormatException. A user row for userId must also exist so that sUserName can be read
	 * from the first row.
	 */
	private void loadSettings() {
		SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		shopId = Long.parseLong( preferences.getString("shop_id", ""));		// Load share shop_id									
		userId = Long.parseLong( preferences.getString("user_id", ""));		// Load share user_id									
		languageCode = preferences.getString(prefKeyLanguage, "");				// Load share language_code		
		// An empty stored language falls back to "en". onPause relies on this when it compares the
		// code with "zh".
		if(languageCode.equals("")){
			languageCode = "en";
		}
		
		DatabaseHelper database = new DatabaseHelper(this);
		Cursor cursor = database.queryUser(userId);
		cursor.moveToFirst();
		userName = cursor.getString(cursor.getColumnIndex("sUserName"));
		cursor.close();
		database.close();
	}

	/**
	 * loadSettings runs first so that userId and userName are ready before any payment. The method
	 * then adds the checkout button and shows the amount controls that onCreate created hidden.
	 */
	public final void setupCheckout() {
		loadSettings();
		
		this.checkoutButton = PayPal.getInstance().getCheckoutButton(this, 1, 0);
		this.checkoutButton.setOnClickListener(this);
		this.buttonContainer.addView(this.checkoutButton);
		this.amountLabel.setVisibility(View.VISIBLE);
		this.amountEdit.setVisibility(View.VISIBLE);
		
		this.currencySpinner.setVisibility(View.VISIBLE);
		// The chosen code is used twice: as the PayPal currency in onClick, and as the key for the
		// currency table query in onActivityResult.
		String[] currencyCode = new String[] {"USD", "EUR"}; //currency type
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner, currencyCode);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.currencySpinner.setAdapter(adapter);
		
		this.footerText.setVisibility(View.VISIBLE);
		// Replaces the "Initializing Library..." text that onCreate set, since the library is
		// ready at this point.
		this.statusView.setText("");
		this.statusView.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent){
		if (requestCode == 1) {
			//插入本次交易記錄
			if(resultCode == Activity.RESULT_OK){
				// amountInput already passed the BigDecimal check in onClick, so text such as
				// "12.50" becomes 12.5 here.
				amount = Double.valueOf(amountInput);
				transactionId = System.currentTimeMillis()+(long)(Math.random()*1000);
				itemId = 210003; 		//used to point out product id
				transactionTime = System.currentTimeMillis();
				
				DatabaseHelper databaseRec = new DatabaseHelper(this);
				Cursor cursor = databaseRec.queryCurrency(currencySpinner.getSelectedItem().toString());   //query currency code table
				// When several rows match the currency, the last row's _id is the one used.
				cursor.moveToLast();
				recordId = cursor.getLong(cursor.getColumnIndex("_id"));

				cursor.close();
				databaseRec.close();
				
				amount = Double.valueOf(amountInput);
				DatabaseHelper databaseTrans = new DatabaseHelper(this);
				// The arguments, in order, are a time-based id (milliseconds plus a random 0 to
				// 999), the user, the product id, the amount, the current time, the shop, the
				// currency record, and an empty final field.
				databaseTrans.insertTransaction(System.currentTimeMillis()+(long)(Math.random()*1000), userId, userName, itemId, amount, System.currentTimeMillis(), shopId, recordId, "");
				databaseTrans.close();
				
				DatabaseHelper mDatabaseHelper;
				mDatabaseHelper = new DatabaseHelper(this);
				
				// The dialog can be cancelled by the user, and onPause also dismisses it.
				this.progressDialog = ProgressDialog.show(this, getString(R.string.pb_title), getString(R.string.pb_message));
				this.progressDialog.setCancelable(true);
				// The payment step runs off the UI thread, so the dialog stays responsive while it
				// works.
				new Thread(new PaymentThread(this)).start();
			}
			this.checkoutButton.updateButton();
			
			this.amountView.setText(resultAmount);
			this.amountView.setVisibility(View.VISIBLE);
			this.statusView.setText(resultStatus);
			this.statusView.setVisibility(View.VISIBLE);
			
			this.noteView.setText(resultNote);
			this.noteView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.checkoutButton) {			
			PayPalPayment payment = new PayPalPayment();
			payment.setCurrencyType(this.currencySpinner.getSelectedItem().toString());
			payment.setRecipient("payee@shop.example");
			
			amountInput = this.amountEdit.getText().toString().trim();
			// If the amount is not a number, the method returns without starting checkout. For
			// example "abc" or an empty field throws NumberFormatException, and the user gets no
			// message.
			try {
				new BigDecimal(amountInput);
			} catch (NumberFormatException e) {
				return;
			}
			payment.setSubtotal(new BigDecimal(amountInput));      
			                							// Indicates whether the payment is goods or is a service
			payment.setPaymentType(0);
			
			// PayPalInvoiceData can contain tax and shipping amounts, and an ArrayList of PayPalInvoiceItem that you can fill out.
			PayPalInvoiceData invoice = new PayPalInvoiceData();
			// With tax and shipping at zero, the total charged equals the subtotal, which is the
			// typed amount.
			invoice.setTax(new BigDecimal("0.00"));												//tax和shipping通常都設置為0
			invoice.setShipping(new BigDecimal("0.00"));
			
			// The invoice has one item with quantity 1, so its unit price and total price are both
			// the typed amount, and its ID is the user id as text.
			PayPalInvoiceItem cost = new PayPalInvoiceItem();									
			cost.setName("Application fee");
			cost.setID(String.valueOf(userId));
			cost.setTotalPrice(new BigDecimal(amountInput));
			cost.setUnitPrice(new BigDecimal(amountInput));
			cost.setQuantity(1);
			invoice.getInvoiceItems().add(cost);

			payment.setInvoiceData(invoice);
			
			// Sets the merchant name. This is the name of your Application or Company.
			payment.setMerchantName("1 Dollar");

			payment.setDescription("Quite a simple payment");

			// Sets the custom id. This is any id that you would like to have associated with the payment. 
			// It is NOT required and is for your own tracking purposes.
			payment.setCustomID("8873482296");
			
			// Sets the Instant Payment Notification url.
			payment.setIpnUrl("http://www.exampleapp.com/ipn");
			
		    // Sets the memo field that the user will see while approving the transaction.
		    payment.setMemo("Hi! I'm making a memo for a simple payment.");
		    
			// CheckoutListener receives the library's callbacks, and the result comes back through
			// onActivityResult with request code 1.
			Intent checkoutIntent = PayPal.getInstance().checkout(payment, this, new CheckoutListener());
			startActivityForResult(checkoutIntent, 1); 
		}
		else if (v == this.exitButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.umeng.analytics.MobclickAgent.onEvent(this, "paypal");															// UMeng
		// Initialize the PayPal library in the background
		
		Thread t = new InitThread(this);
		// The library starts up on a separate thread so that onCreate is not blocked. Meanwhile
		// statusView shows its initializing text.
		t.start();

		// Create layout
		int layoutContentWidthPx = FrameLayout.LayoutParams.MATCH_PARENT;
		int layoutContentHeightPx = FrameLayout.LayoutParams.MATCH_PARENT;
		int layoutGravity = Gravity.CENTER_HORIZONTAL;

		this.scrollView = new ScrollView(this);
		this.scrollView.setLayoutParams(new FrameLayout.LayoutParams(layoutContentWidthPx, layoutContentHeightPx));
		this.scrollView.setBackgroundResource(R.drawable.mainmenu_background);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new FrameLayout.LayoutParams(layoutContentWidthPx, layoutContentHeightPx));
		layout.setGravity(layoutGravity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 10, 10, 10);
		layout.setBackgroundColor(Color.TRANSPARENT);
		
		// Create paypal amount edit text
		this.amountLabel = new TextView(this);
		// Widths such as 200, 110 and 90 are raw pixels, not density-independent units.
		this.amountLabel.setLayoutParams(new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.amountLabel.setText(R.string.chj_PayPalAmountLabel);
		this.amountLabel.setGravity(Gravity.LEFT);
		this.amountLabel.setVisibility(View.GONE);
		layout.addView(this.amountLabel);
	
		LinearLayout layoutPayPal = new LinearLayout(this);
		layoutPayPal.setLayoutParams(new FrameLayout.LayoutParams(layoutContentWidthPx, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutPayPal.setGravity(layoutGravity);
		layoutPayPal.setOrientation(LinearLayout.HORIZONTAL);
		layoutPayPal.setPadding(10, 10, 10, 10);
		layout.addView(layoutPayPal);
		
		this.amountEdit = new EditText(this);
		this.amountEdit.setLayoutParams(new FrameLayout.LayoutParams(110, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.amountEdit.setGravity(Gravity.CENTER_HORIZONTAL);
		this.amountEdit.setGravity(Gravity.CENTER_HORIZONTAL);
		this.amountEdit.setVisibility(View.GONE);
		layoutPayPal.addView(this.amountEdit);
		
		this.currencySpinner = new Spinner(this);
		this.currencySpinner.setLayoutParams(new FrameLayout.LayoutParams(90, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.currencySpinner.setVisibility(View.GONE);
		layoutPayPal.addView(this.currencySpinner);
		
		// Add PayPal buttons container and button
		this.buttonContainer = new LinearLayout(this);
		this.buttonContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT));
		this.buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		this.buttonContainer.setOrientation(LinearLayout.VERTICAL);
		this.buttonContainer.setPadding(0, 5, 0, 5);
		layout.addView(this.buttonContainer);
		
		LinearLayout layoutStatus = new LinearLayout(this);
		layoutStatus.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutStatus.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutStatus.setOrientation(LinearLayout.VERTICAL);
		layoutStatus.setPadding(0, 1, 0, 5);
		
		// Create label for amount spent view
		this.amountView = new TextView(this);
					// The three result TextViews are children of the vertical LinearLayout, so
					// they take LinearLayout params at full width.
					this.amountView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					this.amountView.setPadding(0, 5, 0, 5);
					this.amountView.setGravity(Gravity.CENTER_HORIZONTAL);
					this.amountView.setTextSize(30);
					this.amountView.setVisibility(View.GONE);
					layout.addView(this.amountView);
		
		// Create label for status view
		this.statusView = new TextView(this);
					this.statusView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					this.statusView.setPadding(0, 5, 0, 5);
					this.statusView.setGravity(Gravity.CENTER_HORIZONTAL);
					this.statusView.setTextSize(20);
					this.statusView.setVisibility(View.VISIBLE);
					this.statusView.setText("Initializing Library...");
					layout.addView(this.statusView);
		
		// Create label for note view
		this.noteView = new TextView(this);
					this.noteView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					this.noteView.setPadding(0, 5, 0, 5);
					this.noteView.setGravity(Gravity.CENTER_HORIZONTAL);
					this.noteView.setTextSize(12);
					this.noteView.setVisibility(View.GONE);
					layout.addView(this.noteView);
					
		// Add exit button container
		LinearLayout exitButtonContainer = new LinearLayout(this);
		exitButtonContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		exitButtonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		exitButtonContainer.setOrientation(LinearLayout.VERTICAL);
		exitButtonContainer.setPadding(0, 15, 0, 5);
		
		// Create exit button
		this.exitButton = new Button(this);
		this.exitButton.setLayoutParams(new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
		// This activity is the exit button's listener, and the exitButton branch of onClick
		// handles the click.
		this.exitButton.setOnClickListener(this);
		this.exitButton.setText("Exit");
		exitButtonContainer.addView(this.exitButton);
		layout.addView(exitButtonContainer);
		
		// Add footer text
		this.footerText = new TextView(this);
		this.footerText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The negative top padding pulls the footer up toward the exit button.
		this.footerText.setPadding(0, -5, 0, 0);																
		this.footerText.setText("\n\nPayPal Payment Build ");
		layout.addView(this.footerText);
		this.footerText.setVisibility(View.GONE);
		
		this.scrollView.addView(layout);

		// Android requires requestWindowFeature to come before setContentView and throws
		// otherwise.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(this.scrollView);
		// The title bar views exist only after this call, so the findViewById lookups for them
		// must come after it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);				// Customize title bar
        Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        backButton.setOnClickListener(backClickListener);
        Button helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        helpButton.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
        title.setText("PayPal");
	}
	
	@Override
	public void onPause() {
		if (this.pendingRequest != null) {
			this.pendingRequest.stopReceiver();
			this.pendingRequest = null;
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		
		// Settings are read again so that userId and languageCode are current before the balance
		// query.
		this.loadSettings();
		DatabaseHelper database = new DatabaseHelper(this);
		double localBalance = database.getUserBalance(userId);							
		String currencyType = "USD";	
		// Only the "zh" language shows the balance converted to CNY. Every other language shows it
		// in USD as stored.
		if(this.languageCode.equals("zh")){
			localBalance = database.convertToCny(localBalance);	 					// Balance to CNY	
			currencyType = "CNY";
		}
		database.close();
		
		Toast toast = Toast.makeText(this, getString(R.string.ch_updateSuccess3) + localBalance + " " + currencyType, Toast.LENGTH_LONG);
		toast.show();
		
		// The superclass runs last, after cleanup and the toast.
		super.onPause();
	}
	
}
