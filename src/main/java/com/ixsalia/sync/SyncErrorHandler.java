/*
 * Shows the screen for a failed sync: a custom title bar with a back button and a hidden help
 * button, a network state label, and check-network and upload buttons. Each button is wired to a
 * listener object that receives this activity. The progressDialog and networkClient fields are not
 * assigned here. onDestroy dismisses or stops whichever of them is set.
 */
package com.ixsalia.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;

/**
 * 同步出错：检查网络、重新上传、返回。
 */
public class SyncErrorHandler extends Activity {

	ProgressDialog progressDialog;
	ReceiverNetworkClient networkClient;
	TextView networkStateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView, or Android throws.
		// setFeatureInt then fills that title with the shared title bar layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_error_handler);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.sync_title);
		((Button) findViewById(R.id.ui_titlebar_back_btn)).setOnClickListener(new ErrorReturnListener(this));
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);

		networkStateText = (TextView) findViewById(R.id.sync_networkState);
		findViewById(R.id.sync_networkCheck).setOnClickListener(new NetworkCheckListener(this));
		findViewById(R.id.sync_uploadButton).setOnClickListener(new UploadClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Either field can still be null if nothing was started, hence the guards. Dismissing the
		// dialog keeps its window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (networkClient != null) {
			networkClient.stopReceiver();
		}
		super.onDestroy();
	}
}
