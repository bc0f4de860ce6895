/*
 * Screen for activating a web account. It picks a slogan image by locale, shows a welcome text and
 * wires the activate, back and help title-bar buttons to listener objects. Its static fields hold
 * sync state shared through the class, and prepareSync resets part of it before a new sync.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 用于激活网络版账号
 */
public class activateWebVersion extends MainRootActivity {

	private static String versionKey = "apk_version";
	private static String defaultVersion = "";
	static String currentVersion;
	public static long lastSyncTime ;

	/**
	 * Static, so these values outlive any one activity instance and are read and written through
	 * the class.
	 */
	static long lastId = -1;
	static long lastSyncId = -1;
	static long syncCounter = 0;

	static boolean dialogShown = false;

	static boolean isUpdating = false; 
	public static boolean isRetryNeeded = false;
	public static boolean isNetworkReady = false;
	static boolean isFirstRun = false;

	/**
	 * Clears the state left by an earlier activation before a new sync starts.
	 */
	static void prepareSync() {
		// Only the counter and the dialog flag are reset. lastId, lastSyncId and the other flags
		// keep their values.
		syncCounter = 0;
		dialogShown = false;
	}

	public ReceiverNetworkClient networkTask4 = null;
	public ProgressDialog progressDialog = null;

	/**
	 * Created during field initialization, before onCreate runs, and each holds a reference to
	 * this activity.
	 */
	OnClickListener activateClickListener = new ActivateWebVersionConfirmListener(this);
	OnClickListener backClickListener = new ActivateWebVersionCloseListener(this);
	OnClickListener helpClickListener = new ActivateWebVersionHelpListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title bar layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activate_web_version);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		String lang = getResources().getConfiguration().locale.getLanguage();
		ImageView slogan = (ImageView) findViewById(com.ixsalia.milestone.R.id.al_slogan);
		// getLanguage returns "zh" for both zh_CN and zh_TW, so both get the Chinese slogan. Every
		// other language gets the English one.
		if (lang.equals("zh")) {
			slogan.setImageResource(com.ixsalia.milestone.R.drawable.slogan);
		} else {
			slogan.setImageResource(com.ixsalia.milestone.R.drawable.slogan_en);
		}

		DatabaseHelper dbh = new DatabaseHelper(this);
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		settings.getString(versionKey, "1.0");
		((TextView) findViewById(com.ixsalia.milestone.R.id.about_version_number)).setText(getString(com.ixsalia.milestone.R.string.activate_web_version_welcome));
		dbh.close();
		((Button) findViewById(R.id.activate_web_version_Btn)).setOnClickListener(activateClickListener);
		
		final Button close = (Button) findViewById(R.id.ui_titlebar_back_btn);
		close.setOnClickListener(backClickListener);
		final Button help = (Button) findViewById(R.id.ui_titlebar_help_btn);
		help.setOnClickListener(helpClickListener);
		// The help button has a listener but is hidden with GONE, so it cannot be tapped.
		help.setVisibility(View.GONE);
		setTitleBarViews(close, R.drawable.ixsalia_201404_return_arrow, null,0);
	}



}
