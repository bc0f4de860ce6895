/*
 * Builds an editable SMS text summarising a transaction and shows it in contentEdit. The item
 * lines come from the list stored in preferences under "selectedList". Contact, partner, amount,
 * flag, type and time values come from the launching intent's extras, so the intent must carry an
 * extras bundle. The back and save buttons use SmsBackClickListener and SmsSaveClickListener,
 * which are given this activity.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSActivity extends MainRootActivity {

	
	//====================基类设置================
	private String cancelLabel = "取消";//标题栏:后退按钮
	protected Button backButton;//标题栏:后退按钮
	private String saveLabel = "保存";//标题栏:帮助按钮
	protected Button helpButton;//标题栏:保存按钮
	private String titleLabel = "短信内容编辑";//标题栏:标题
	protected TextView titleText;//标题栏:标题
	

	protected EditText contentEdit;
	
	protected String contactName;
	protected String contactMobile;
	
	protected String partnerName;
	protected String partnerId;
	protected String discountAmount;
	protected String realCost;
	protected String totalCost;
	protected String debt;
	protected boolean ignoreChange;

	
	/**
	 * Shown as month+1 in the message, so a stored 4 prints as 5月.
	 */
	protected int month;
	int day;
	int hour;
	int minute;
	protected String transactionType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//定制标题
		//=====main content
		setContentView(R.layout.multiselection_201405_activity_sms);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar); 
		
		
		this.backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		this.titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		this.helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
		
		this.contentEdit = (EditText) findViewById(R.id.et);
		
		//载入要得到的信息
		AppPreferences preferences = new AppPreferences(this);
		//要发送的短信内容,商品列表
		selectedItems = (ArrayList<HashMap<String, Object>>) preferences.loadObject("selectedList");
		preferences.clearCachedPrefs();
		
		//==========取出短信所需要的信息
		Intent intent = getIntent();
		// getExtras returns null for an intent without extras, and the getString calls below would
		// then throw. Missing string keys give null, and missing ints and booleans give 0 and
		// false.
		Bundle bundle = intent.getExtras();
		contactName = bundle.getString("sBPartnerContact");//联系人
		contactMobile = bundle.getString("sBPartnerMobile");//联系电话
		partnerName = bundle.getString("sBPartnerName");//供应商
		partnerId = bundle.getString("sBPartnerID");//供应商id
		discountAmount = bundle.getString("sDiscountAmount");//折后金额
		realCost = bundle.getString("sRealCost");
		totalCost = bundle.getString("sTotal");//总金额
		debt = bundle.getString("sDebt");
		ignoreChange = bundle.getBoolean("bIsIgnoreChange");
		transactionType = bundle.getString("sTransactionType");

		//=========时间
		month = bundle.getInt("month");
		day = bundle.getInt("day");
		hour = bundle.getInt("hour");
		minute = bundle.getInt("min");
		
		
		backButton.setText(cancelLabel);
		helpButton.setText(saveLabel);
		titleText.setText(titleLabel);
		
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
		backButton.setOnClickListener(new SmsBackClickListener(this));
		helpButton.setOnClickListener(new SmsSaveClickListener(this));
		//==============显示短信内容preview==============
		String content = "";
		
		
		// The greeting uses the first non-empty value among contact name, partner name and mobile,
		// else 联系人. With an empty contact and a set partner name, it greets by partner name.
		content += String.format("尊敬的{%s}\n", 
				(contactName != null && !contactName.equals("")) ? contactName : (partnerName!= null && !partnerName.equals("")) ? partnerName : (contactMobile!= null && !contactMobile.equals("")) ? contactMobile :"联系人");
		//用户名
		AppPreferences userPreferences = new AppPreferences(this);
		String userName = userPreferences.getUserName();
		userPreferences.clearCachedPrefs();
		// Only the exact type string 10002 is written as 采购; any other value reads 交易, and a null
		// type throws.
		content += String.format("{%s}在%d月%d日%d点%d分在您处发生一笔%s.\n", 
				userName, month+1, day, hour, minute,transactionType.equals("10002") ? "采购" : "交易");
		
		content += "\n";
		//金额
		content += "[金额]\n";
		content += String.format("商品金额%s元\n", totalCost);	
		//折后金额
		if (Float.parseFloat(discountAmount) < Float.parseFloat(totalCost)) {
			content += String.format("折后金额%s元\n", discountAmount);
		}
		//实付
		content += String.format("实付%s元\n", realCost);			
		//欠款
		if (debt!= null && !debt.equals("")) 
			content += String.format("欠款%s\n", debt);	
		//抹零
		if (ignoreChange) 
			content += String.format("抹零%s\n", debt);	
		
		content += "\n";
		//商品明细
		content += "[商品明细]\n";
		// Each item adds one line "name, price * qty = amount元", using the map values as stored,
		// with no number formatting.
		for (int i = 0; i < selectedItems.size(); i++) {

			HashMap item = selectedItems.get(i);
				
			String name = (String) item.get("sProductName");
			content += String.format("%s, %s * %s = %s元\n", name, item.get("fPrice"), item.get("nProductQty"), item.get("fAmount"));

		}
		
		content += "\n";
		//================结尾===============
		content += "[示例软件]";
		contentEdit.setText(content);
		
		
		
	}
	

	/**
	 * Filled once in onCreate and read only by the item loop.
	 */
	private ArrayList<HashMap<String, Object>> selectedItems;
}
