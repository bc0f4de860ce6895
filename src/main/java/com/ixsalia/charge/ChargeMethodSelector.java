/*
 * Offers the charge options as three tappable layouts that share one click listener. The custom
 * title bar's back button has its own listener and its help button is hidden. Both listeners are
 * created as field initializers holding this activity.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

public class ChargeMethodSelector extends MainRootActivity{

	//三个充值方式按钮的点击事件
	View.OnClickListener channelClickListener = new ChargeMethodSelectorSaveListener(this);
	
	//返回按钮
	View.OnClickListener backClickListener = new ChargeMethodSelectorCancelListener(this);
	
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//开始加载充值方式展示页面
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature is requested before setContentView, which is the order the
		// framework requires for the title bar layout set just after.
		this.setContentView(R.layout.charge_method_selector);
		//Set the contents of the title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		//配置标题栏的内容。
		TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.charge_method_selector_title);
		
		//*****************配置按钮
		//不限期套餐按钮
		LinearLayout packageWithoutLimitBtn = (LinearLayout) this.findViewById(R.id.llChargePackageNoLimit);
		//年限套餐按钮
		LinearLayout packageYearlyBtn = (LinearLayout) this.findViewById(R.id.llChargePackageYearly);
		//银联按钮
		LinearLayout chargeViaWxBtn = (LinearLayout) this.findViewById(R.id.llUnionPay);
		//设置监听事件
		packageWithoutLimitBtn.setOnClickListener(channelClickListener);
		// All three layouts register the same listener instance.
		packageYearlyBtn.setOnClickListener(channelClickListener);
		chargeViaWxBtn.setOnClickListener(channelClickListener);
		//返回按钮设定
		Button backBtn = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(backClickListener);
		Button helpBtn = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
		//-----------本页面不需要帮助按钮
		helpBtn.setVisibility(View.GONE);
		
		// The back button is made focusable in touch mode, then handed to MainRootActivity's
		// setTitleBarViews with the return-arrow drawable and no second view.
		backBtn.setFocusableInTouchMode(true);
		setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, null,0);
	}


}
