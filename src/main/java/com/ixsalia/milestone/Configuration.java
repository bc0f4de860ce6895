/*
 * Settings screen that shows the stored configuration toggles, the daily report time, the decimal
 * places and the data retention period, and hands each change to its own listener class. onCreate
 * binds every row to its checkbox and registers the listeners. It then loads values from the
 * shared AppPreferences into the widgets. The two pickers are built last and share one
 * SpinnerPopup, each attached to its own row and text view.
 */
package com.ixsalia.milestone;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners.FinishClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class Configuration extends MainRootActivity {
	
	/**
	 * Shared by the decimal and data-retention pickers; it must exist before either setup method
	 * runs, since both call attach on it.
	 */
	private SpinnerPopup optionSelector;
    
    private View allowMinusStockLayout;
    private CheckBox allowMinusStockCheckBox;
    
    private View historyPriceLayout;
    private CheckBox historyPriceCheckBox;
    
    private View purchaseHistoryPriceLayout;
    private CheckBox purchaseHistoryPriceCheckBox;
    
    private View zeroStockLayout;
    private CheckBox zeroStockCheckBox;
    
    
    private View callLayout;
    private CheckBox callCheckBox;
    
    private View reportLayout;
    private CheckBox reportCheckBox;
    
    /** 设置每日日结算时间显示 */
    private TextView reportTimeText;
    /** 设置每日日结算时间布局 */
    private View reportTimeLayout;

    private View preorderLayout;
    private CheckBox preorderCheckBox;

	/**
	 * Assigned from getUtil in onCreate before any value is read or either picker is built.
	 */
	AppPreferences settings;
	
    /**
     * Lazily creates one AppPreferences on the application object and returns it, so every caller
     * in the process gets the same instance; the first caller's context is the one passed to the
     * constructor.
     */
    @Override
	public final AppPreferences getUtil() {
    	if (((FloatApplication) getApplication()).appPreferences == null) {
    		((FloatApplication) getApplication()).appPreferences = new AppPreferences(Configuration.this);
    	}
		return ((FloatApplication) getApplication()).appPreferences;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt
		// afterwards installs the title bar layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_service_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView back = ((TextView) findViewById(R.id.ui_titlebar_back_btn));
		back.setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mn_configuration);
		setTitleBarViews(back, R.drawable.ixsalia_201404_return_arrow, null, 0);
		View content = findViewById(R.id.content);
		allowMinusStockLayout = content.findViewById(R.id.allowMinusStockTitle_l);
		allowMinusStockCheckBox = (CheckBox) allowMinusStockLayout.findViewById(R.id.allowMinusStockTitle);
		
		zeroStockLayout = content.findViewById(R.id.isZeroStockContained_l);
		zeroStockCheckBox = (CheckBox) zeroStockLayout.findViewById(R.id.isZeroStockContained);
		
		historyPriceLayout = content.findViewById(R.id.historyPriceTitle_l);
		historyPriceCheckBox = (CheckBox) historyPriceLayout.findViewById(R.id.historyPriceTitle);
		
		purchaseHistoryPriceLayout = content.findViewById(R.id.PurchaseHistoryPriceTitle_l);
		purchaseHistoryPriceCheckBox = (CheckBox) purchaseHistoryPriceLayout.findViewById(R.id.PurchaseHistoryPriceTitle);
		
		callLayout = content.findViewById(R.id.call_l);
		callCheckBox = (CheckBox) callLayout.findViewById(R.id.call);
		
		reportLayout = content.findViewById(R.id.report_l);
		reportCheckBox = (CheckBox) reportLayout.findViewById(R.id.report);
		
		reportTimeLayout = content.findViewById(R.id.report_time_l);
		reportTimeText = (TextView) reportTimeLayout.findViewById(R.id.report_time);
		
        preorderLayout = content.findViewById(R.id.layout_preorder);
        preorderCheckBox = (CheckBox) preorderLayout.findViewById(R.id.cb_preorder);
		
		// Each row forwards its clicks to its checkbox, so tapping anywhere on the row toggles the
		// box and runs that box's change listener, where the saving happens.
		allowMinusStockLayout.setOnClickListener(new ViewClickForwarder(allowMinusStockCheckBox));
		allowMinusStockCheckBox.setOnCheckedChangeListener(new ConfigAllowMinusStockListener(this));
		
		zeroStockLayout.setOnClickListener(new ViewClickForwarder(zeroStockCheckBox));
		zeroStockCheckBox.setOnCheckedChangeListener(new ConfigContainZeroStockListener(this));
		
		historyPriceLayout.setOnClickListener(new ViewClickForwarder(historyPriceCheckBox));
		historyPriceCheckBox.setOnCheckedChangeListener(new ConfigGetHistoryPriceListener(this));
		
		purchaseHistoryPriceLayout.setOnClickListener(new ViewClickForwarder(purchaseHistoryPriceCheckBox));
		purchaseHistoryPriceCheckBox.setOnCheckedChangeListener(new ConfigGetHistoryPurchasePriceListener(this));
		
		callLayout.setOnClickListener(new ViewClickForwarder(callCheckBox));
		callCheckBox.setOnCheckedChangeListener(new ConfigShowCallListener(this));
		
		reportLayout.setOnClickListener(new ViewClickForwarder(reportCheckBox));
		reportCheckBox.setOnCheckedChangeListener(new ConfigDailyReportListener(this));
		
		// The time row opens a picker instead of toggling, and gets reportTimeText so the chosen
		// time can be shown there.
		reportTimeLayout.setOnClickListener(new ConfigDailyTimePickerListener(this, this, reportTimeText));
		preorderLayout.setOnClickListener(new ViewClickForwarder(preorderCheckBox));
		preorderCheckBox.setOnCheckedChangeListener(new ConfigPreorderListener(this));
		
		settings = this.getUtil();
		
		optionSelector = new SpinnerPopup(this);
		
		// The listeners are already registered, so any setChecked below that changes a box from
		// its initial state also invokes that box's change listener during onCreate.
		boolean allowMinusStockChecked = settings.isAllowMinusStock();
		allowMinusStockCheckBox.setChecked(allowMinusStockChecked);
		
		boolean isZeroStockContained = settings.isContainZeroStockConf();
		zeroStockCheckBox.setChecked(isZeroStockContained);
		
		boolean historyPrice = settings.isHistoryPriceConf();
		historyPriceCheckBox.setChecked(historyPrice);
		
		// Read straight from milestonePrefs under its key, giving true when the key is absent; the
		// report toggle below does the same.
		boolean historyPurchasePrice = settings.milestonePrefs.getBoolean("cf_getHistoryPurchasePriceConf", true);
		purchaseHistoryPriceCheckBox.setChecked(historyPurchasePrice);
		
		boolean isCallOpen = settings.isShowCall();
		callCheckBox.setChecked(isCallOpen);
		
		boolean isReportOpen = settings.milestonePrefs.getBoolean("cf_DailyReportConf", true);
		reportCheckBox.setChecked(isReportOpen);
		
		boolean isPreorderOpen = settings.isShowPreorder();
		preorderCheckBox.setChecked(isPreorderOpen);
		
		// Hour and minute default to 17 and 0. Each part under 10 gets a leading zero, so 17 and 0
		// show 17:00, and 9 and 5 show 09:05.
		int[] dailyTime = {settings.milestonePrefs.getInt("dailyHour", 17), settings.milestonePrefs.getInt("dailyminutes", 0)};
		reportTimeText.setText("");
		if(dailyTime[0]<10) reportTimeText.append("0");
		reportTimeText.append(dailyTime[0] + ":");
		if(dailyTime[1]<10) reportTimeText.append("0");
		reportTimeText.append(dailyTime[1] + "");
		
		setupDecimalPicker();
        setupDataRetentionPicker();
	}
	
	/**
	 * Builds entries 0 to 6, each named as the count followed by the unit string, with the count
	 * as text for its id. A stored value outside 0 to 6, such as -1 or 7, is shown as 2. The text
	 * view's tag carries the current id string next to its label.
	 */
	private void setupDecimalPicker() {
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		int decimalPoint = settings.getDecimalPointSetting();
		String decimalUnit = getString(R.string.ui_201408_moresetting_decimal_unit);
		HashMap<String, String> map;
		for (int i = 0; i <= 6; i++) {
			map = new HashMap<String, String>();
			map.put("name", i + decimalUnit);
			map.put("id", i + "");
			dataList.add(map);
		}
		if (decimalPoint < 0 || decimalPoint > 6) {
			decimalPoint = 2;
		}
		View decimalLayout = findViewById(R.id.decimal_l);
		TextView decimalTv = (TextView) decimalLayout.findViewById(R.id.decimal);
		decimalTv.setText(decimalPoint + decimalUnit);
		decimalTv.setTag(decimalPoint + "");
		optionSelector.attach(decimalLayout, decimalTv, getString(R.string.ui_201408_moresetting_decimal), dataList, new ConfigDecimalPointListener(this));
	}
	
	/**
	 * Pairs each title with the value at the same index, so the values array must be at least as
	 * long as the titles array. The stored period, default "1000000", is matched against the
	 * values. If several match, the last one wins; with no match, the last entry is selected. With
	 * an empty titles array, currentId stays -1 and dataList.get throws.
	 */
	private void setupDataRetentionPicker(){
        ArrayList<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();
        String[] titles = getResources().getStringArray(R.array.ui_201408_moresetting_dataRetentionPeriodTitle_lab);
        String[] values = getResources().getStringArray(R.array.ui_201408_moresetting_dataRetentionPeriodTitle_value);
        HashMap<String, String> map;
        String dataRetention = settings.milestonePrefs.getString("cf_DataRetentionPeriod", "1000000");
        int currentId = -1;
        for (int i = 0; i < titles.length; i++) {
			map = new HashMap<String, String>();
			map.put("name", titles[i]);
			map.put("id", values[i]);
			dataList.add(map);
			if (values[i].equals(dataRetention)) {
				currentId = i;
			}
		}
        if (currentId == -1) {
			currentId = titles.length - 1;
		}
        map = dataList.get(currentId);
        View dataRetentionLayout = findViewById(R.id.dataRetentionPeriodTitle_l);
        TextView tv = (TextView)dataRetentionLayout.findViewById(R.id.dataRetentionPeriodTitle);
        // The label shows the chosen title while the tag holds its value string, the same name and
        // id pair as the selected entry.
        tv.setText(map.get("name"));
        tv.setTag(map.get("id"));
        optionSelector.attach(dataRetentionLayout, tv, getString(R.string.ui_201408_moresetting_dataRetentionPeriodTitle), dataList, new ConfigDataRetentionListener(this));
    }
	
	/**
	 * Replays a click on a fixed target view, letting a whole row act as its checkbox.
	 */
	private final class ViewClickForwarder implements View.OnClickListener {
		private View target;
		
		public ViewClickForwarder(View target) {
			this.target = target;
		}
		
		@Override
		public final void onClick(View view) {
			target.performClick();
		}
	}
}
