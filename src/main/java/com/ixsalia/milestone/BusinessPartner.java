/*
 * Lists the shop's customers or suppliers from T_BPARTNER in a paged list with name autocomplete,
 * or shows an import prompt when that kind has no active partners. onCreate wires the title bar,
 * tab, search, list and import listeners and loads the sort order and a window ID from
 * preferences. It then refreshes pinyin data, may preselect a tab from the window ID, and calls
 * loadPartners with searchType. loadPartners owns dbHelper, opening a new helper on each call and
 * closing the previous one. onDestroy closes the last helper and the list adapter's cursor. The
 * static helpers supply the tab highlight, per-row action popup and number chooser used by the
 * listener classes.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.floathelper.DensityUtil;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

@Deprecated
public class BusinessPartner extends Activity{
	/**
	 * Partner kind passed to loadPartners: 0 (customerType) selects customers and 1 (vendorType)
	 * selects suppliers.
	 */
	int searchType=0;
	static int customerType=0;
	static int vendorType=1;
	/**
	 * Read from the "settings" preferences in onCreate. Being static, it outlives any one instance
	 * of this activity within the process.
	 */
	static String windowId = "";
	private Button backButton;
	private Button helpButton;
	View customerSearchButton;
	View supplierSearchButton;
	AutoCompleteTextView searchInput;
	private ListView partnerList;
	private Button importButton;
	/**
	 * Loaded in onCreate from the cf_BPartnerSort preference. "1" orders the paged list by
	 * sNumber; any other value orders it by sName with localized collation.
	 */
	private static String sortOrder ="";//排序方式
	private TextView importHint;
	private DatabaseHelper dbHelper;
	ProgressDialog progressDialog = null;
	/**
	 * Static flag checked in onResume; when true, the list is reloaded with an empty key for the
	 * current searchType.
	 */
	private static boolean needsRefresh =false;
    /**
     * Stopped and cleared in onPause.
     */
    com.ixsalia.network.ReceiverNetworkClient networkTask = null;
    /**
     * Replaced on every showQuickAction call, so only the newest popup is referenced.
     */
    PopupWindow actionPopup;
    /**
     * These listeners are built during instance initialization with a reference to this activity,
     * before onCreate has created any views.
     */
    TextWatcher searchWatcher = new PartnerSearchWatcher(this);
    View.OnClickListener backClickListener = new BusinessPartnerReturnListener(this);
    View.OnClickListener customerClickListener = new BusinessPartnerTypeClickListener(this);
    View.OnClickListener supplierClickListener = new BusinessPartnerAltTypeClickListener(this);
    View.OnClickListener importClickListener = new BusinessPartnerImportClickListener(this);
    View.OnClickListener helpClickListener = new PartnerCreateClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new PartnerItemClickListener(this);

	// 高亮选中的客户/供应商标签，另一个恢复为未选中
	static void selectTab(BusinessPartner partner, View view) {
		View otherTab;
		if (view == partner.customerSearchButton) {
			otherTab = partner.supplierSearchButton;
		} else {
			// Neither tab was passed: leave both tabs unchanged.
			if (view != partner.supplierSearchButton) {
				return;
			}
			otherTab = partner.customerSearchButton;
		}
		view.setBackgroundResource(R.drawable.ui201404_bpartner_selected);
		((TextView) view.findViewById(R.id.bp_SearchBtn_text))
				.setTextColor(partner.getResources().getColor(R.color.text_Login_tabulation_red));
		otherTab.setBackgroundResource(R.drawable.ui201404_bpartner_unselected);
		((TextView) otherTab.findViewById(R.id.bp_SearchBtn_text))
				.setTextColor(partner.getResources().getColor(R.color.text_main_black));
	}

	// 在列表项上方或下方弹出联系人操作菜单
	static void showQuickAction(BusinessPartner partner, View view, Cursor cursor, long partnerId) {
		View popupView = View.inflate(partner, R.layout.quickaction, null);
		ImageView arrowUp = (ImageView) popupView.findViewById(R.id.arrow_up);
		ImageView arrowDown = (ImageView) popupView.findViewById(R.id.arrow_down);
		Button callButton = (Button) popupView.findViewById(R.id.bt_call_phone);
		// This pattern goes only to the SMS listener. The call, SMS and send-info listeners share
		// the row cursor, while the edit listener gets only partnerId.
		Pattern mobilePattern = Pattern.compile("^((\\+86)|(86))?(13[0-9]|15[0-9]|18[0-9]|147)\\d{8}$");
		callButton.setOnClickListener(new CallContactListener(partner, cursor));
		((Button) popupView.findViewById(R.id.bt_send_sms))
				.setOnClickListener(new SmsContactListener(partner, cursor, mobilePattern));
		((Button) popupView.findViewById(R.id.bt_edit_contact_info))
				.setOnClickListener(new BusinessPartnerChangeListener(partner, partnerId));
		((Button) popupView.findViewById(R.id.bt_send_contact_info))
				.setOnClickListener(new SendSmsClickListener(partner, cursor));
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
		// focusable.
		partner.actionPopup = new PopupWindow(popupView, -1, -2, true);
		// Colour 0 gives a fully transparent background, so only the inflated layout is drawn.
		partner.actionPopup.setBackgroundDrawable(new ColorDrawable(0));
		partner.actionPopup.setAnimationStyle(R.style.PopupAnimation);
		DisplayMetrics metrics = new DisplayMetrics();
		partner.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		System.out.println("mingpu height" + heightPixels + "view height" + location[1]);
		// Rows in the lower half of the screen get the popup above them with the down arrow; other
		// rows get it below with the up arrow. Example: on a 1920-pixel screen, a row whose top is
		// at y=1200 exceeds 960, so the popup is shown at 1200 - rowHeight - 25dp.
		if (location[1] > heightPixels / 2) {
			arrowUp.setVisibility(View.GONE);
			arrowDown.setVisibility(View.VISIBLE);
			// Gravity 0 with x=0 places the popup by absolute screen coordinates at the left edge.
			partner.actionPopup.showAtLocation(view, 0, 0,
					location[1] - view.getHeight() - DensityUtil.dip2px(partner.getApplicationContext(), 25.0F));
		} else {
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
			partner.actionPopup.showAtLocation(view, 0, 0,
					location[1] + view.getHeight() - DensityUtil.dip2px(partner.getApplicationContext(), 15.0F));
		}
	}

	// 有多个号码时让用户选择一个
	static void showNumberChooser(BusinessPartner partner, String[] numbers, boolean sendSms) {
		// The listener gets the same numbers array, so a tapped index maps back to its number,
		// together with the sendSms flag.
		BusinessPartnerContactDialogClick choiceListener = new BusinessPartnerContactDialogClick(partner, sendSms, numbers);
		new AlertDialog.Builder(partner).setTitle("\u8bf7\u9009\u62e9\u4e00\u4e2a\u53f7\u7801").setCancelable(true)
				.setItems(numbers, choiceListener).setIcon(R.drawable.alipay_info).show();
	}

	/**
	 * Rebuilds the list for partner kind type, filtered by key against sName or sField1. A first
	 * query with an empty key decides between the import prompt and the list. As a result, a
	 * search that matches nothing still shows an empty list rather than the import prompt.
	 */
	final void loadPartners(String key, int type) {
    	
    	// The new helper is opened before the old one is closed, and dbHelper ends up as the
    	// helper whose database the new adapter uses.
    	DatabaseHelper oldHelper = dbHelper;
    	dbHelper = new DatabaseHelper(this);
    	if (oldHelper != null) {
    		oldHelper.close();
    	}
    	Cursor cPartner = dbHelper.queryPartners("", type, sortOrder);
    	String[] partnerArray;
		// No active partners of this kind: hide the list and offer importing. The cursor is closed
		// here because no adapter takes it.
		if (cPartner.getCount() == 0 ) {
			cPartner.close();
			importHint.setVisibility(View.VISIBLE);
			importButton.setVisibility(View.VISIBLE);
			partnerList.setVisibility(View.GONE);
			searchInput.setHint("");
			
		} else {
			importHint.setVisibility(View.GONE);
			importButton.setVisibility(View.GONE);
			partnerList.setVisibility(View.VISIBLE);
			cPartner.close();
			// Re-query with the real key. This cursor is handed to the adapter as its starting
			// data rather than closed here.
			cPartner = dbHelper.queryPartners(key, type, sortOrder);
	    	partnerArray = new String[cPartner.getCount()];
	    	// Copies each row's sName into the autocomplete suggestions. With zero matching rows,
	    	// moveToFirst fails and the earlier suggestions stay in place.
	    	if (cPartner.moveToFirst()) {
				for(int i=0;i<cPartner.getCount();i++) {
					partnerArray[i] = cPartner.getString(cPartner.getColumnIndex("sName"));
					cPartner.moveToNext();
				}
	    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, partnerArray);
				AutoCompleteTextView textView =  (AutoCompleteTextView)findViewById(R.id.bp_bPartnerSearchValue);
				textView.setAdapter(adapter);
	    	}
	    	DatabaseHelper dbHelper2 = dbHelper;
	    	String sortType = sortOrder;
	    	String sSQL = "";
	    	// shopId is concatenated into the SQL, while the key is bound twice as a %key% LIKE
	    	// pattern. For example, key "li" matches any row whose sName or sField1 contains "li".
	    	if(type==0)
	    		sSQL = "select sName,sNumber,sContactPerson,sContactMobilePhone,sContactFixedPhone,_id from T_BPARTNER "
	    	    		+ "where  nShopID="+dbHelper2.shopId+" and bIsActive='Y' and bIsCustomer='Y' and (sName like ? or sField1 like ?)";
	    	if(type==1)
	    		sSQL = "select sName,sNumber,sContactPerson,sContactMobilePhone,sContactFixedPhone,_id from T_BPARTNER "
	    	    		+ "where  nShopID="+dbHelper2.shopId+" and bIsActive='Y' and bIsVendor='Y' and (sName like ? or sField1 like ?) ";
	    	if("1".equals(sortType)){
	    		sSQL = sSQL+" order by sNumber asc ";
	    	}
	    	else {
	        	sSQL = sSQL + " order by sName COLLATE LOCALIZED asc ";
	    	}
    		int count =0; 
    		String[] itemArray = new String[]{"%"+key+"%","%"+key+"%"}; 
    		// Counts every matching row up front so the adapter receives the total, not just the
    		// rows in cPartner.
    		Cursor c2 = dbHelper2.database.rawQuery(sSQL,itemArray);
    		count = c2.getCount();
    		c2.close();
			// Columns map in order onto the view IDs in partnerListTo, so both arrays must keep
			// the same length and order.
			String[] partnerListFrom 
				= new String[] {"sName", "sNumber", "sContactPerson", "sContactMobilePhone", "_id"};
			int[] partnerListTo = new int[] {R.id.bPartnerNameValue, R.id.bPartnerNumberValue, R.id.bp_contactPersonValue, R.id.bp_MobileValue, R.id.bPartnerIDTextValue};
			// Receives the first cursor together with the database, SQL, its bind arguments and
			// the total count.
			SqlPagedCursorAdapter partnerAdapter = 
			new SqlPagedCursorAdapter(
					this,
					R.layout.simpletextview_6,
					cPartner,
					partnerListFrom,
					partnerListTo,
					dbHelper.database,
					sSQL,
					new String[]{"%"+key+"%","%"+key+"%"},
					count);
			ReloadablePageListView listView = (ReloadablePageListView)findViewById(R.id.bp_lv);
			listView.setAdapter(partnerAdapter);
		}
		
    	
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records a "bpartner" analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "bpartner");
		// The custom title feature must be requested before setContentView, and the title layout
		// set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
    	setContentView(R.layout.businesspartner);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
    	getIntent().getExtras();
		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
		customerSearchButton = findViewById(R.id.bp_CustomerSearchBtn);
		supplierSearchButton = findViewById(R.id.bp_SupplierSearchBtn);
		searchInput = (AutoCompleteTextView)findViewById(R.id.bp_bPartnerSearchValue);
		importHint = (TextView)findViewById(R.id.webImportHint);
		partnerList = (ReloadablePageListView)findViewById(R.id.bp_lv);
		partnerList.setClickable(true);
		importButton = (Button)findViewById(R.id.bp_importBtn);
		
		backButton.setOnClickListener(backClickListener);
		customerSearchButton.setOnClickListener(customerClickListener);
		supplierSearchButton.setOnClickListener(supplierClickListener);
		helpButton.setOnClickListener(helpClickListener);
		searchInput.addTextChangedListener(searchWatcher);
		partnerList.setOnItemClickListener(itemClickListener);
		importButton.setOnClickListener(importClickListener);
		
    	// windowId defaults to "1203" when the preference is missing.
    	SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		BusinessPartner.windowId = settings.getString("sWindowID", "1203");
		//排序方式
    	sortOrder = this.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE).getString("cf_BPartnerSort","0");
    	// A short-lived helper is used for the pinyin update and closed at once; dbHelper itself
    	// is first opened by loadPartners.
    	DatabaseHelper  dbHelper2 = new DatabaseHelper(this);
    	new com.ixsalia.pinyin.PartnerPinyin(this, dbHelper2).updatePinyin();
    	dbHelper2.close();
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_bpartner);
		helpButton.setText(R.string.bp_newbPartner);
		// Some window IDs preselect the customer tab and others the supplier tab. performClick
		// runs the tab's listener just as a tap would, and IDs in neither list keep the defaults.
		if (BusinessPartner.windowId.equals("1208")||BusinessPartner.windowId.equals("1209")||BusinessPartner.windowId.equals("1239")) {
			customerSearchButton.performClick();
		} 
		if (BusinessPartner.windowId.equals("1205")||BusinessPartner.windowId.equals("1206")||BusinessPartner.windowId.equals("1240")||(BusinessPartner.windowId.equals("1217")||BusinessPartner.windowId.equals("1250")||BusinessPartner.windowId.equals("1253"))) {
			supplierSearchButton.performClick();
			
		}
		// Loads with an empty key for whatever searchType the preselection left.
		loadPartners("",searchType);
		// Giving the title-bar button focus keeps focus off the search field when the screen
		// opens.
		helpButton.setFocusable(true);
		helpButton.setFocusableInTouchMode(true);
		helpButton.requestFocus();
		
	
        // Offers a full data download when the shop's active-field check passes and not all data
        // has been downloaded yet.
        if (new com.ixsalia.settings.ShopSettings(BusinessPartner.this)
                   .checkActiveField() && !com.ixsalia.settings.ShopSettings.isAllDataDownloaded()) {
           new AlertDialog.Builder(BusinessPartner.this)
                   .setTitle(getString(R.string.download_data_title))
                   .setMessage(getString(R.string.download_data_message))
                   .setPositiveButton(R.string.product_change_download_button, new PartnerDialogClickListener(this))
                   .setNegativeButton(getString(R.string.product_change_not_download_button),
                           new BusinessPartnerDialogListener(this)).show();
        }
		

		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is null when loadPartners only showed the import prompt. Otherwise its
		// current cursor is closed before the helper that owns the database.
		SimpleCursorAdapter simple = (SimpleCursorAdapter)partnerList.getAdapter();
    	if(simple!=null) {
    		Cursor c = simple.getCursor();
    		c.close();
    	}
    	if (dbHelper != null) {
    		dbHelper.close();
    	}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

    	//关闭对话框
		if (networkTask != null) {
    		networkTask.stopReceiver();
    		networkTask = null;
    	}
		if (progressDialog != null ) {
    		progressDialog.dismiss();
    		progressDialog = null;
    	} 
    	
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The flag is static, so a value set while this screen was away is seen here on return.
		if (BusinessPartner.needsRefresh) {
			loadPartners("",searchType);
		}
	}


	
	
	
}
