/*
 * Shows the charge-method menu. It reads shop, user and language settings, plus the user's channel
 * and name from the local database, then builds a list whose entries depend on the channel. Clicks
 * on list items, the title bar and the step buttons go to listener objects created as field
 * initializers with this activity. Settings are kept in static fields, so every instance and every
 * loadSettings call overwrites the same values. On pause it stops any pending network receiver and
 * progress dialog and shows the current balance in USD, or in CNY for Chinese.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargeMethodList extends Activity {

	// 声明网络接收器
	ReceiverNetworkClient networkTask = null;

	ProgressDialog progressDialog = null;

	/**
	 * These static values are shared by all instances and are refilled by loadSettings from both
	 * onCreate and onPause.
	 */
	private static long shopId = 0;

	private static long userId = 0;

	private static String userName = "";

	private static long sessionStamp = 0;

	private static long channelId = 0;

	private static int retryCount = 0;

	//渠道A
	private static int channelIdA = 1001;

	//渠道B
	private static int channelIdB = 1002;

	//渠道C
	private static int channelIdC =1004;
	
	//渠道D
	private static int channelIdD  =1005;

	//语言
	private static String language="";
	/**
	 * This is the preference key that loadSettings reads the language from.
	 */
	private static String languageKey = "language";
	
	private static double exchangeRate = 5;

	//展示出的label
	static String [] channelItems = null;

	private List<HashMap<String, Object>> itemList;
	private SimpleAdapter adapter;

	/**
	 * shop_id and user_id must be stored as numeric strings, since each is passed to
	 * Long.parseLong. An empty stored language falls back to "en".
	 */
	private void loadSettings(){
		//获取android本地存储的信息。
		SharedPreferences sharedPre = this.getSharedPreferences("settings",
				android.content.Context.MODE_PRIVATE);
		
		//获取商铺ID和userID
		shopId = Long.parseLong(sharedPre.getString("shop_id", ""));
		//获取用户id
		userId = Long.parseLong(sharedPre.getString("user_id", ""));
		//获取系统语言设置。
		language = sharedPre.getString(languageKey, "");
		if(language.equals(""))
			language="en";
		//获取户主信息
		DatabaseHelper db = new DatabaseHelper(this);
		// The first row is read directly after moveToFirst, so queryUser is expected to return a
		// row for userId.
		Cursor c = db.queryUser(userId);
		c.moveToFirst();
		// onCreate uses channelId to choose which menu entries to show.
		channelId= c.getLong(c.getColumnIndex("nChannelID"));
		userName=c.getString(c.getColumnIndex("sUserName"));
		//对游标进行关闭
		c.close();
		//关闭数据库。
		db.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "charge");
		// The custom title feature is requested before setContentView, as the framework requires.
		// setFeatureInt then installs the title bar layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.charge_method_list);
		//Set the contents of the title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.charge_step2_charging_btn);

		//获取配置变量。
		loadSettings();

		//首先根据申请的渠道号确定要显示的界面元素。
		if(channelId == channelIdA||channelId == channelIdB){
			//首先要选择支付方式。支付宝充值，或者刷卡充值。
			channelItems = new String[]{
					this.getString(R.string.chj_alipay),
					this.getString(R.string.chj_card),
					this.getString(R.string.chj_query), 
					this.getString(R.string.chj_synchronize),
					this.getString(R.string.ch_chargeQuestion) };
		}else{
			// Channels A and B, and any channel other than C and D, get five entries: alipay,
			// card, query, synchronize and question. C and D get only the last three. For example,
			// channelId 1004 gives three rows.
			if(channelId == channelIdC){
				channelItems = new String[]{
						this.getString(R.string.chj_query), 
						this.getString(R.string.chj_synchronize),
						this.getString(R.string.ch_chargeQuestion) };
			}else if(channelId == channelIdD){
				channelItems = new String[]{
						this.getString(R.string.chj_query), 
						this.getString(R.string.chj_synchronize),
						this.getString(R.string.ch_chargeQuestion)
						};
			}else{
				channelItems = new String[]{
						this.getString(R.string.chj_alipay),
						this.getString(R.string.chj_card),
						this.getString(R.string.chj_query), 
						this.getString(R.string.chj_synchronize),
						this.getString(R.string.ch_chargeQuestion) };
			}
		}
		// 生成动态数组，加入数据
		itemList = new ArrayList<HashMap<String, Object>>();
		// Each label becomes a map with a "title" and the same right-arrow "icon". SimpleAdapter
		// binds those two keys, in order, to um_useracount and um_actionmap, so the key names must
		// match.
		for (int i = 0; i < channelItems.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", channelItems[i]);// 标题文字
			map.put("icon", R.drawable.right_arrow);
			itemList.add(map);
		}

		// 生成适配器，列表项与动态数组的元素一一对应
		adapter = new SimpleAdapter(this,
				itemList,// 数据来源
				R.layout.simpletextview_4,

				// 动态数组与列表项对应的子项, 数据项的名字
				new String[] { "title", "icon"},

				// 列表项布局中对应的控件ID
				new int[] { R.id.um_useracount, R.id.um_actionmap });

		// 添加事件
		ListView listView = (ListView) this.findViewById(R.id.ch_ChargeList);// 找到要添加的ListView
		listView.setAdapter(adapter);// 设置显示的数据
		// Item clicks are handled by itemClickListener, which already exists because field
		// initializers run when the activity is constructed.
		listView.setOnItemClickListener(itemClickListener);// 点击事件处理

		// 标题栏返回按钮事件
		Button backBtn = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
		// The back, help, package, charging and save buttons each get their own listener. The help
		// button's text is replaced with the forward label.
		backBtn.setOnClickListener(backClickListener);
		Button helpBtn = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
		helpBtn.setText(R.string.chage_method_forward);
		helpBtn.setOnClickListener(helpClickListener);

		//收费标准
		Button packageBtn = (Button) this.findViewById(R.id.charge_step1_packages_btn);
		packageBtn.setOnClickListener(packagesClickListener);
		//充值
		Button chargingBtn = (Button) this.findViewById(R.id.charge_step2_charging_btn);
		chargingBtn.setOnClickListener(chargeClickListener);
		//储存
		Button saveBtn = (Button) this.findViewById(R.id.charge_step3_save_btn);
		saveBtn.setOnClickListener(saveClickListener);
	}

	/**
	 * 显示充值方式列表
	 */
	AdapterView.OnItemClickListener itemClickListener = new ChargeMethodListItemClickListener(
			this);

	/**
	 * 返回
	 */
	View.OnClickListener backClickListener = new ChargeMethodListCloseListener(
			this);

	/**
	 * 帮助
	 */
	View.OnClickListener helpClickListener = new ChargeMethodListHelpListener(this);

	/**
	 * 收费标准
	 */
	View.OnClickListener packagesClickListener = new ChargeMethodListPackageListener(this);

	/**
	 * 充值
	 */
	View.OnClickListener chargeClickListener = new ChargeMethodListNoOpListener(this);

	/**
	 * 储存
	 */
	View.OnClickListener saveClickListener = new ChargeMethodListSettingListener(this);

	@Override
	public void onPause() {
		// 关闭网络接收器和进度条
		if (networkTask != null) {
			// The receiver and the dialog are each stopped and then set to null, so a later pause
			// or callback finds nothing left to close.
			networkTask.stopReceiver();
			networkTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Settings are read again so the balance below uses the currently stored userId and
		// language.
		loadSettings();
		// 显示当前余额
		DatabaseHelper db = new DatabaseHelper(this);
		double balance = db.getUserBalance(userId);
		String currency = "USD";
		// For "zh" the balance is converted with convertToCny and shown as CNY. Any other language
		// shows the stored value as USD.
		if (language.equals("zh")) {
			currency = "CNY";
			balance = db.convertToCny(balance);
		}
		db.close();
		Toast.makeText(this, getString(R.string.ch_updateSuccess3) + balance + " " + currency,
				Toast.LENGTH_LONG).show();
		// super.onPause runs after the toast and before the analytics pause call.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume call follows super.onResume, pairing with the pause call in
		// onPause.
		MobclickAgent.onResume(this);
	}
}
