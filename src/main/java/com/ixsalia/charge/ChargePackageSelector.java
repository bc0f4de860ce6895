package com.ixsalia.charge;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * Lets the user pick a charge package. The three package rows share one listener, which has to
 * tell them apart by the clicked view.
 */
public class ChargePackageSelector extends MainRootActivity{


	//三个套餐按钮的点击事件
	View.OnClickListener channelClickListener = new ChargePackageSelectorSaveListener(this);
	
	//返回按钮
	View.OnClickListener backClickListener = new ChargePackageSelectorCancelListener(this);

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//开始加载充值方案展示页面
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature is requested just above and must come before setContentView.
		// setFeatureInt must come after it.
		this.setContentView(R.layout.charge_package_selector);
		//Set the contents of the title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		//配置标题栏的内容。
		TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.charge_step1_packages_btn);
		
		//*****************配置按钮
		//不限期套餐按钮
		LinearLayout packageWithoutLimitBtn = (LinearLayout) this.findViewById(R.id.llChargePackageNoLimit);
		//年限套餐按钮
		LinearLayout packageYearlyBtn = (LinearLayout) this.findViewById(R.id.llChargePackageYearly);
		//半年套餐按钮
		LinearLayout chargePackageHalfYearBtn = (LinearLayout) this.findViewById(R.id.llChargePackageHalfYear);
		//设置监听事件
		packageWithoutLimitBtn.setOnClickListener(channelClickListener);
		// Same listener for every package row. Keep them on one listener when adding or removing a
		// package.
		packageYearlyBtn.setOnClickListener(channelClickListener);
		chargePackageHalfYearBtn.setOnClickListener(channelClickListener);
		//返回按钮设定
		Button backBtn = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(backClickListener);
		Button helpBtn = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
		//-----------本页面不需要帮助按钮
		helpBtn.setVisibility(View.GONE);
		
		backBtn.setFocusableInTouchMode(true);
		setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, null,0);
	}
}
