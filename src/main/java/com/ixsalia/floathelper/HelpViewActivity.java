/*
 * Help screen that lists help topics either as an online video list built from a string array
 * resource or as offline entries queried from the local database. The starting tab depends on
 * whether WiFi is connected or connecting. HelpTabClickListener later swaps adapters using the
 * package-visible fields, reusing any adapter already built, and HelpItemClickListener receives
 * this activity for item taps. The database helper and cursor are opened in onCreate and closed in
 * onDestroy.
 */
package com.ixsalia.floathelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 帮助界面
 */
public class HelpViewActivity extends Activity {

	private Button				 helpButton;			// 标题栏帮助按钮
	private Button				 backButton;			// 标题栏返回按钮
	private TextView			 titleText;				// 标题栏的文字显示
	
	/**
	 * Package-visible so the listeners can swap adapters and read the data; each adapter stays
	 * null until its tab is first shown.
	 */
	ListView					 listView;						
	Button						 onlineButton, offlineButton;
	SimpleAdapter				 onlineAdapter;
	SimpleCursorAdapter			 offlineAdapter;
	Cursor						 cursor;
	DatabaseHelper				 databaseHelper;
	ArrayList<Map<String, String>> videoList;
	String[]					 videoUrls;
	
	/**
	 * One listener serves the back button and both tabs, telling them apart by view id.
	 */
	View.OnClickListener clickListener = new HelpTabClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);
	
	/**
	 * 弹出提示对话框
	 */
	@SuppressWarnings("deprecation")
	static void showTipDialog(HelpViewActivity activity, String message)
	{
		// Builds a dialog titled with the tip string and a single OK button; its
		// TipDialogOkListener receives both the activity and the dialog.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(activity.getString(R.string.service_platform_dialog_tip));
		dialog.setMessage(message);
		dialog.setButton(activity.getString(R.string.service_platform_dialog_bt_ok), new TipDialogOkListener(activity, dialog));
		dialog.show();
	}
	
	/** 
	 * 判断WiFi是否已连接或正在连接
	 */
	final boolean isWifiConnected()
	{
		// Only the WiFi network's state is checked, so a device using mobile data starts on the
		// local list.
		NetworkInfo.State wifi = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		
		return wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING;
	}
	
	@Override
	protected void onDestroy() {
		// The cursor is closed before its helper, so the query result is released before the
		// database.
		cursor.close();
		databaseHelper.close();
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; the custom title layout is
		// applied after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		//网页视频地址
		videoUrls = new String[8];
		videoUrls[0] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjM4NjAw&cid=105";
		videoUrls[1] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYxNjky&cid=105";
		videoUrls[2] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYxOTE2&cid=105";
		videoUrls[3] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyMTgw&cid=105";
		videoUrls[4] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyMjQ4&cid=105";
		videoUrls[5] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyNDMy&cid=105";
		videoUrls[6] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyNTg0&cid=105";
		videoUrls[7] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyODg4&cid=105";
		
		// 标题栏控件初始化
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText(getString(R.string.service_platform_help_ui_titlebar));// 设置标题文字显示
		
		
		listView = (ListView)findViewById(R.id.lv_help);
		onlineButton = (Button)findViewById(R.id.bt_online);
		offlineButton = (Button)findViewById(R.id.bt_offline);
		String[] array = this.getResources().getStringArray(R.array.videoNames);
		videoList = new ArrayList<Map<String,String>>();
		// Ids are the positions "0", "1" and so on, matching each name's index in the array.
		for(int i = 0; i < array.length; i ++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", i + "");
			map.put("name", array[i]);
			videoList.add(map);
		}
		
		databaseHelper = new DatabaseHelper(this);
		// An empty query still yields a cursor; the toast only tells the user there is no offline
		// content.
		cursor = databaseHelper.queryHelpList();
		if(cursor.getCount() == 0){
			Toast.makeText(this, getString(R.string.help_no_content), 2000).show();
		}
		
		// Only one adapter is created here; the other tab's adapter is built by
		// HelpTabClickListener when that tab is tapped.
		if(isWifiConnected()){
			//若连接了WiFi则显示在线列表
			
			onlineButton.setBackgroundResource(R.drawable.main_tab_bottom_selected);
			offlineButton.setBackgroundResource(R.drawable.main_tab_bottom_unselected);
			onlineAdapter = new SimpleAdapter(this, 
					videoList, R.layout.help_global_item, 
					new String[]{"id", "name"}, 
					new int[]{R.id.help_id, R.id.help_title});
			
			listView.setAdapter(onlineAdapter);
		}else{
			
			//否则显示本地列表
			
			onlineButton.setBackgroundResource(R.drawable.main_tab_bottom_unselected);
			offlineButton.setBackgroundResource(R.drawable.main_tab_bottom_selected);
			offlineAdapter = new SimpleCursorAdapter(this, 
					R.layout.help_global_item, cursor, 
					new String[]{"_id", "sQuestionTitle"}, 
					new int[]{R.id.help_id, R.id.help_title}
			);
			listView.setAdapter(offlineAdapter);
		}
		
		backButton.setOnClickListener(clickListener);
		onlineButton.setOnClickListener(clickListener);
		offlineButton.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		
	}

}
