/*
 * Shows the charge overview: the balance and account expiry read from local data, plus links to
 * the coupon, account-purchase, history, charts and device-purchase screens. A background thread
 * fetches two server flags that decide whether the device and charts entries appear, and posts
 * them in a Message to a Handler that applies them. refreshView reruns when a page closes, and in
 * onStart when ChargeHistory has set the product-document-updated flag.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.charge.validity.ChargeExpiryQuery;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CloudApi;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.NetworkUtils;
import com.ixsalia.util.UiListeners.StartActivityListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargePackage extends Charge{
	private TextView balanceView;
	private TextView buyAccountTimeView;
	private View toTimeTextView;
	View invitationView, buyAccountView, chartsView;
	private View historyView;
	View buyDeviceView;
	/**
	 * This is the what value stamped on the loader's message.
	 */
	private final int messageWhat = 1;
	
	// arg1：是否显示购买设备，arg2：是否显示排行榜
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showBuyDevice(msg.arg1 == 1);
			showCharts(msg.arg2 == 1);
		}
	};
	
	/**
	 * When the device row shows, the account row above it takes the "up" background. When the row
	 * is hidden, the account row takes the standalone "only" background. showCharts does the same
	 * for the invitation and charts rows.
	 */
	void showBuyDevice(boolean show) {
		if (show) {
			buyAccountView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
			buyDeviceView.setVisibility(View.VISIBLE);
		} else {
			buyAccountView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
			buyDeviceView.setVisibility(View.GONE);
		}
	}
	
	void showCharts(boolean show) {
		if (show) {
			invitationView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
			chartsView.setVisibility(View.VISIBLE);
		} else {
			invitationView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
			chartsView.setVisibility(View.GONE);
		}
	}
	
	private void refreshView(){
		AppPreferences appPreferences = new AppPreferences(this);
		DatabaseHelper db = new DatabaseHelper(this);
		// The user id comes from AppPreferences with "-1" as the default, and the stored id must
		// be numeric for parseLong.
		double balance = db.getUserBalance(Long.parseLong(appPreferences.getUserId("-1")));
		// The balance is scaled by five before it is formatted.
		balance *= 5;
		db.close();
		
		balanceView.setText(CommonUtil2.formatNumber(this, balance, true));
		ChargeExpiryQuery expiryQuery = new ChargeExpiryQuery(this);
		// objects[1] must hold a Long expiry in milliseconds. The value 0 means permanent and
		// hides the to-time caption. Any other value is formatted as yyyy-MM-dd in the default
		// time zone. The raw value is kept as the view's tag.
		Object[] objects = expiryQuery.getExpirationInfo(appPreferences.getUserId("-1"));
		long toTime = (Long) objects[1];
		buyAccountTimeView.setTag(toTime);
		if(toTime==0){
			buyAccountTimeView.setText(R.string.ui_201408_charge_buy_account_toTime_permanent);
			toTimeTextView.setVisibility(View.GONE);
		}else{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			buyAccountTimeView.setText(dateFormat.format(new Date(toTime)));
			toTimeTextView.setVisibility(View.VISIBLE);
		}
		expiryQuery.close();	
	}
	
	@Override
	protected final void onRefreshClick() {
		super.onRefreshClick();
		// The refresh runs the base behaviour and then starts a data sync.
		startDataSync();
	};
	
	@Override
	public final void onPageClose() {
		super.onPageClose();
		// The balance and expiry are reloaded after a page closes.
		refreshView();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ui201408_charge_package);
	    setTitle(R.string.ui_201408_charge_title);
	    initRefreshButton();
	    
	    balanceView = (TextView) findViewById(R.id.balance);
	    invitationView = findViewById(R.id.invitation);
	    buyAccountView = findViewById(R.id.buy_account_l);
	    buyAccountTimeView = (TextView) findViewById(R.id.buy_account_time);
	    toTimeTextView = findViewById(R.id.toTime_text);
	    historyView = findViewById(R.id.history);
	    chartsView = findViewById(R.id.charts);
	    buyDeviceView = findViewById(R.id.buy_device);
	    
	    invitationView.setOnClickListener(new StartActivityListener(this, ChargeCoupon.class));
	    buyAccountView.setOnClickListener(new StartActivityListener(this, ChargeBuyAccount.class));
	    historyView.setOnClickListener(new StartActivityListener(this, ChargeHistory.class));
	    chartsView.setOnClickListener(new StartActivityListener(this, ChargeCharts.class));
	    buyDeviceView.setOnClickListener(new StartActivityListener(this, ChargeBuyDevice.class));
	    
	    // Local data is shown before the loader thread starts, so the page fills in without
	    // waiting for the network.
	    refreshView();
	    new PackageInfoLoader().start();
    }
	
	private final class PackageInfoLoader extends Thread{
		@Override
		public final void run(){
			// If the params are null, no request is made and the message goes out with both args
			// at 0, which hides both entries.
			List<NameValuePair> requestParams = NetworkUtils.buildUploadParams(ChargePackage.this, "17", "");
			Message msg = new Message();
			msg.what = messageWhat;
			
			if(requestParams!=null){
				String returnContent = CloudApi.postForm(NetworkConstants.CHARGE_PACKAGE_URL, requestParams);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(returnContent);
					// Each flag is set only when its field equals the string "true". A missing key
					// makes get throw JSONException, which is caught, and the message keeps any
					// arg already set. For example, bOpenPurchaseEquipment "true" with
					// bShowRankingList absent gives arg1 1 and arg2 0.
					if("true".equals(jsonObject.get("bOpenPurchaseEquipment"))){
						msg.arg1 = 1;
					}
					if("true".equals(jsonObject.get("bShowRankingList"))){
						msg.arg2 = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// The message is always sent, so the Handler applies the result even after a failed or
			// skipped request.
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    AppPreferences appPreferences = new AppPreferences(this);
	    boolean productDocUpdated = appPreferences.isProductDocUpdated();
	    // The flag is cleared before refreshing, so later starts do not refresh again until
	    // ChargeHistory sets it once more.
	    if(productDocUpdated){
	    	appPreferences.setProductDocUpdated(false);
	    	refreshView();
	    }
	    appPreferences.clearCachedPrefs();
    }
}
