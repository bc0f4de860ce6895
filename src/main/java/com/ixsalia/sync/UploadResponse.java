/*
 * Screen shown after an upload; it reports three steps: network state, local upload and
 * server-side processing. onCreate reads the responseCode extra to choose which rows, icons and
 * retry buttons appear. NetworkChangeReceiver redraws the network and upload rows when
 * connectivity changes, and onClick routes the title bar, settings, network and retry buttons. The
 * auto-upload row is refreshed from AppPreferences on create and again when UploadSetting returns
 * under request code 1.
 */
package com.ixsalia.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.ixsalia;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.util.AppPreferences;

public class UploadResponse extends Activity implements OnClickListener {

	/**
	 * Views declared public can be changed from outside this activity; the private ones are only
	 * set here.
	 */
	public LinearLayout uploadDataLayout, syncLayout;
	private TextView autoUploadSummary;
	private ImageView autoUploadIcon, netStateIcon;
	private TextView netStateText;
	public TextView uploadDataText,syncText;
	public ImageView uploadDataIcon,syncIcon;
	private Button backButton, helpButton, netStateButton,uploadSettingButton;
	public Button uploadDataButton,syncButton;
	private BroadcastReceiver networkReceiver;
	/**
	 * Network client of the latest retry. It is package-visible so other classes can set it, and
	 * it is stopped before each new retry thread starts.
	 */
	ReceiverNetworkClient networkWorker;
	/**
	 * Progress dialog shown by each retry button; it is public so that it can be dismissed from
	 * outside the activity.
	 */
	public ProgressDialog progressDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			//从自动上传设置页面返回，更新自动上传状态
			AppPreferences prefs=new AppPreferences(this);
			// The value is read again from AppPreferences rather than taken from resultCode, since
			// UploadSetting writes the switch directly and closes with a plain finish.
			boolean autoUploadEnabled=prefs.isAutoUpdateEnabled();
			prefs.clearCachedPrefs();
			updateAutoUploadState(autoUploadEnabled);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 自动上传若开，则提示自动上传；否则提示手动上传+自动上传设置
	 * @param enabled
	 */
	private void updateAutoUploadState(boolean enabled){
		// When automatic upload is on, the summary says so and the settings button is hidden. When
		// it is off, the settings button appears so the user can turn it on.
		if(enabled){
			autoUploadSummary.setText(getString(R.string.auto_upload_summaryon));
			uploadSettingButton.setVisibility(View.GONE);
			autoUploadIcon.setImageResource(R.drawable.right);
		}else{
			autoUploadSummary.setText(getString(R.string.auto_upload_summaryoff));
			uploadSettingButton.setVisibility(View.VISIBLE);
			autoUploadIcon.setImageResource(R.drawable.error);
		}
	}
	
	/**
	 * Maps the active network to a label. Mobile with extra info "cmnet" in any case gives NET, so
	 * "CMNET" gives state 1 and "NET". Other mobile gives WAP and Wi-Fi gives WIFI. Anything else,
	 * including no network, leaves the initial empty name.
	 */
	private String getNetworkTypeName() {
		int state = -1;
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectManager.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				if ("cmnet".equalsIgnoreCase(info.getExtraInfo()))
					state = 1;// net
				else
					state = 2; // wap
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				state = 3;// wifi
			}
		}
		
		String name = "";

		// The ok icon is set on every call, whatever the result; each caller in this class uses it
		// only on paths that already show the network as working.
		netStateIcon.setImageResource(R.drawable.right);

		if (state == 1) {
			name = "NET";
		} else if (state == 2) {
			name = "WAP";
		} else if (state == 3) {
			name = "WIFI";
		}

		return name;
	}
	
	/**
	 * 网络连接有变化，更新界面
	 */
	private final class NetworkChangeReceiver extends BroadcastReceiver{
		/**
		 * Reads Wi-Fi and mobile separately and picks one of three layouts: mobile only, neither
		 * connected, or Wi-Fi whether or not mobile is also up. Each branch hides the sync row,
		 * and the connected branches offer the upload retry again even if onCreate had shown
		 * success.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {

			System.out.println("net change");
			
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// 设备可能没有Wi-Fi或移动网络
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A missing interface yields a null state, which is unequal to CONNECTED and so counts
			// as not connected in every test below.
			NetworkInfo.State wifiStat = wifiInfo != null ? wifiInfo.getState() : null;

			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null; 
			
			// This is tested first, but it needs Wi-Fi to be down, so when both interfaces are
			// connected it is skipped and the Wi-Fi branch below applies.
			if(NetworkInfo.State.CONNECTED != wifiStat
					&& NetworkInfo.State.CONNECTED == mobile){ 
				
				netStateIcon.setImageResource(R.drawable.right);
				netStateText.setText(getString(R.string.upload_net_mobile_ok));
				netStateButton.setVisibility(View.GONE);
				
				uploadDataLayout.setVisibility(View.VISIBLE);
				uploadDataIcon.setImageResource(R.drawable.error);
				uploadDataText.setText(getString(R.string.upload_try_again));
				uploadDataButton.setVisibility(View.VISIBLE);
				
				syncLayout.setVisibility(View.GONE);
				return;
			} 
			
			// With neither interface connected, the settings button appears and both the upload
			// and sync rows are hidden, the same layout onCreate uses for "-1".
			if(
					NetworkInfo.State.CONNECTED != wifiStat && NetworkInfo.State.CONNECTED != mobile){ 
				netStateIcon.setImageResource(R.drawable.error);
				netStateText.setText(getString(R.string.upload_response_net_no));
				netStateButton.setVisibility(View.VISIBLE);
				
				uploadDataLayout.setVisibility(View.GONE);
				syncLayout.setVisibility(View.GONE);
				return;
			} 
			
            // Reached only when Wi-Fi is connected, since the two branches above return for every
            // other combination of states.
            if(wifiStat != null && NetworkInfo.State.CONNECTED == wifiStat) { 
            	netStateIcon.setImageResource(R.drawable.right);
            	netStateText.setText(getString(R.string.upload_wifi_ok));
            	netStateButton.setVisibility(View.GONE);
            	
            	uploadDataLayout.setVisibility(View.VISIBLE);
            	uploadDataIcon.setImageResource(R.drawable.error);
            	uploadDataText.setText(R.string.upload_try_again);
            	uploadDataButton.setVisibility(View.VISIBLE);
            	
            	syncLayout.setVisibility(View.GONE);
            	return;
            }
		}
	}
	
	/**
	 * Routes clicks from the buttons wired in onCreate by view id; ids not listed fall through and
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ui_titlebar_back_btn:
			// Starts the main activity without flags, then closes this screen.
			intent=new Intent(this, ixsalia.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_upload_set:
			Intent i = new Intent(UploadResponse.this, UploadSetting.class);
			// Request code 1 makes onActivityResult refresh the auto-upload row when the settings
			// screen closes.
			startActivityForResult(i, 1);
			break;
		case R.id.bt_net_state:
			Intent mIntent = new Intent();
			// Opens the system settings screen by its action string. The result under code 2 is
			// not handled; the layout changes through NetworkChangeReceiver instead.
			mIntent.setAction("android.settings.SETTINGS");
			startActivityForResult(mIntent, 2);
			break;
		case R.id.bt_upload_data:
			// Both retry cases show the same cancelable dialog and stop the previous networkWorker
			// before starting their thread. Only the thread class differs: UploadRequestThread
			// here and UploadRequestRetryThread for bt_sync.
			progressDialog = ProgressDialog.show(UploadResponse.this,
					UploadResponse.this.getString(R.string.pb_title), 
					UploadResponse.this.getString(R.string.pb_incomeSumActivity_getdata));
			
			progressDialog.setCancelable(true);
			
			// networkWorker is null until something assigns it, so the stop is skipped on the
			// first retry.
			if (networkWorker != null) {
				networkWorker.stopReceiver();
			}
			new UploadRequestThread(this).start();
			break;
		case R.id.bt_sync:
			progressDialog = ProgressDialog.show(UploadResponse.this,
					UploadResponse.this.getString(R.string.pb_title), 
					UploadResponse.this.getString(R.string.pb_incomeSumActivity_getdata));
			
			progressDialog.setCancelable(true);
			if (networkWorker != null) {
				networkWorker.stopReceiver();
			}
			new UploadRequestRetryThread(this).start();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title bar layout to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.upload_response);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		super.onCreate(savedInstanceState);

		backButton = (Button) UploadResponse.this.findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) UploadResponse.this.findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setVisibility(View.GONE);
		AppPreferences prefs=new AppPreferences(this);
		boolean autoUploadEnabled=prefs.isAutoUpdateEnabled();
		prefs.clearCachedPrefs();
		autoUploadSummary=(TextView)findViewById(R.id.tv_upload_set);
		uploadSettingButton=(Button)findViewById(R.id.bt_upload_set);
		autoUploadIcon=(ImageView)findViewById(R.id.iv_upload_set);
		updateAutoUploadState(autoUploadEnabled);

		netStateIcon = (ImageView) findViewById(R.id.iv_net_state);
		netStateText = (TextView) findViewById(R.id.tv_net_state);
		netStateButton = (Button) findViewById(R.id.bt_net_state);
		// The responseCode extra must be present, since equals is called on it directly below. Any
		// value other than "-1", "-2" or "-3" falls to the success layout.
		String responseCode = getIntent().getStringExtra("responseCode");

		uploadDataIcon = (ImageView) findViewById(R.id.iv_upload_data);
		uploadDataText = (TextView) findViewById(R.id.tv_upload_data);
		uploadDataButton = (Button) findViewById(R.id.bt_upload_data);

		syncButton = (Button) findViewById(R.id.bt_sync);
		syncText = (TextView) findViewById(R.id.tv_sync);
		syncIcon = (ImageView) findViewById(R.id.iv_sync);

		uploadDataLayout = (LinearLayout) findViewById(R.id.ll_upload_data);
		syncLayout = (LinearLayout) findViewById(R.id.ll_sync);

		// "-1" means no network, so only the network row with its settings button is shown.
		if (responseCode.equals("-1")) {
			netStateIcon.setImageResource(R.drawable.error);
			netStateText.setText(getString(R.string.upload_response_net_no));
			netStateButton.setVisibility(View.VISIBLE);

			uploadDataLayout.setVisibility(View.GONE);
			syncLayout.setVisibility(View.GONE);

		} else if (responseCode.equals("-2")) {
			// 此时应为“再次上传”
			netStateIcon.setImageResource(R.drawable.right);
			// The network row reads ok with the type label, while the upload row shows the error
			// icon and a retry button and the sync row stays hidden.
			netStateText.setText(getString(R.string.upload_response_network_ok)
					+ "(" + getNetworkTypeName() + ")");
			netStateButton.setVisibility(View.GONE);

			uploadDataLayout.setVisibility(View.VISIBLE);
			uploadDataIcon.setImageResource(R.drawable.error);
			uploadDataText.setText(getString(R.string.local_upload_success));
			uploadDataButton.setVisibility(View.VISIBLE);

			syncLayout.setVisibility(View.GONE);

		} else if (responseCode.equals("-3")) {
			// 本地上传成功，服务器处理失败，此时应为“再次上传”
			netStateIcon.setImageResource(R.drawable.right);
			netStateText.setText(getString(R.string.upload_response_network_ok)
					+ "(" + getNetworkTypeName() + ")");
			netStateButton.setVisibility(View.GONE);

			uploadDataIcon.setImageResource(R.drawable.right);
			uploadDataText.setText(getString(R.string.local_upload_success));
			uploadDataButton.setVisibility(View.GONE);

			// Here the retry is offered on the sync row, whose button starts
			// UploadRequestRetryThread instead of UploadRequestThread.
			syncLayout.setVisibility(View.VISIBLE);
			syncText.setText(getString(R.string.service_deal_error));
			syncIcon.setImageResource(R.drawable.error);
			syncButton.setVisibility(View.VISIBLE);

		} else {

			// Any other code is treated as full success: every row shows the ok icon and no retry
			// button is visible.
			netStateIcon.setImageResource(R.drawable.right);
			netStateText.setText(getString(R.string.upload_response_network_ok)
					+ "(" + getNetworkTypeName() + ")");
			netStateButton.setVisibility(View.GONE);

			uploadDataIcon.setImageResource(R.drawable.right);
			uploadDataText.setText(R.string.local_upload_success);
			uploadDataButton.setVisibility(View.GONE);

			syncLayout.setVisibility(View.VISIBLE);
			syncText.setText(getString(R.string.upload_service_deal_success));
			syncIcon.setImageResource(R.drawable.right);
			syncButton.setVisibility(View.GONE);
		}

		// 网络状态监听
		networkReceiver = new NetworkChangeReceiver();
		// 创建IntentFilter
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// 注册广播接收
		this.registerReceiver(networkReceiver, filter);

		//*************************************************
		//添加点击事件
	    //*************************************************
		backButton.setOnClickListener(this);
		// All the wired buttons share this activity as their listener and are told apart by view
		// id in onClick.
		netStateButton.setOnClickListener(this);
		uploadSettingButton.setOnClickListener(this);
		uploadDataButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. Unregistering a receiver that is not registered
		// throws, so the two calls must stay in step.
		this.unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
}
