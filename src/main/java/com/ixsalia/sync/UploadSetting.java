/*
 * Settings screen for automatic upload. Tapping the switch row flips the checkbox and writes the
 * new value through AppPreferences at once. Tapping the time row starts PushService and opens a
 * 24-hour time picker preset from the saved hour and minute. UploadResponse opens this screen with
 * request code 1 and rereads the switch value when it closes.
 */
package com.ixsalia.sync;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixsalia.milestone.R;
import com.ixsalia.notification.PushService;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

import java.util.Calendar;

public class UploadSetting extends MainRootActivity implements OnClickListener {
	/**
	 * helpButton is looked up only so that it can be hidden.
	 */
	private Button backButton, helpButton;
	private LinearLayout uploadOpenLayout,uploadTimeLayout;
	private CheckBox uploadCheckBox;
	
	//SharedPreferences是一个接口，用来对preference数据进行操作
	SharedPreferences settingsPrefs;
	
	@Override
	public void onClick(View v) {
		// Three view ids are handled; the back button just finishes, without setting a result.
		switch (v.getId()) {
		case R.id.ui_titlebar_back_btn:	//标题栏返回按钮
			finish();
			break;
		case R.id.ll_upload_open://点击自动上传按钮条
			// The row, not the checkbox, carries the listener. The new value is the inverse of the
			// current state and is saved in the same step, so the box and the stored setting
			// change together.
			boolean auto=uploadCheckBox.isChecked();
			uploadCheckBox.setChecked(!auto);
			
			AppPreferences prefs = new AppPreferences(this);			
			prefs.setAutoUpdateEnabled(!auto);
			prefs.clearCachedPrefs();
			break;
		case R.id.ll_upload_time_set://点击设置自动同步的时间
			// PushService is started before the picker opens, so it runs whether or not the user
			// then picks a time.
			PushService.start(getApplicationContext());
			//定义了日期和时间字段的 Calendar 实例，用当前日期和时间初始化
			Calendar calendar = Calendar.getInstance();//获取系统日历
			// The current time is only the fallback, because values stored under "hour" and
			// "minute" in the default preferences take precedence. For example, with nothing
			// stored at 9:30 the picker opens at 9:30.
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			
			//getInt(String key, int defValue)，检索一个值，如果key没有给值，那么用defValue替代
			hour=settingsPrefs.getInt("hour",hour);//获取同步时间的小时数
			minute=settingsPrefs.getInt("minute",minute);//获取同步时间的分钟数
			
			//Time Picker
			//TimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack,int hourOfDay, int minute, boolean is24HourView)是android提供的系统类
			new TimePickerDialog(this, new UploadTimeSetListener(this), hour, minute,true).show();//24小时格式
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to precede setContentView, and setFeatureInt has to follow it,
		// for the custom title bar to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//使用自定义标题栏
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.upload_setting);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		//获取标题栏返回按钮，并绑定按钮单击事件
		backButton=(Button)this.findViewById(R.id.ui_titlebar_back_btn);
		helpButton=(Button)this.findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setVisibility(View.GONE);
		
		//获取“自动同步”文本线性布局
		uploadOpenLayout=(LinearLayout)this.findViewById(R.id.ll_upload_open);
		uploadCheckBox=(CheckBox)this.findViewById(R.id.cb_upload);
		
		//SharedPreferences是一个接口，用来对preference数据进行操作
		//PreferenceManager是prference管理类，用于访问客户端，在存储设置数据的时候使用,getDefaultSharedPreferences()是获得一个操作model=MODE_PRIVATE的SharedPreferences
		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The checkbox starts from the stored value, so the first tap on the row inverts what is
		// actually saved.
		AppPreferences prefs = new AppPreferences(this);
		boolean auto=prefs.isAutoUpdateEnabled();
		uploadCheckBox.setChecked(auto);
		prefs.clearCachedPrefs();
		
		//自动同步时间线性布局
		uploadTimeLayout=(LinearLayout)this.findViewById(R.id.ll_upload_time_set);		
		
		/************************************
		 * 添加点击事件
		*************************************/
		backButton.setOnClickListener(this);//后退按钮
		uploadOpenLayout.setOnClickListener(this);//自动同步开关线性布局
		uploadTimeLayout.setOnClickListener(this);//自动同步时间线性布局
		// setTitleBarViews comes from MainRootActivity; here it receives the back button and the
		// return arrow drawable.
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);//设置后退按键
		
	}
}
