/*
 * Read-only detail screen for one partner. onCreate binds the views, sets the title from the
 * isCustomer extra and wires the edit, report and dial listeners; it finishes at once when no _id
 * is given. onStart re-queries the row each time the screen becomes visible, so edits made
 * elsewhere show on return. It fills the rows, hides empty optional rows and picks top, middle,
 * bottom or single backgrounds to match the visible rows, then starts a BalanceCalculator. A
 * missing row closes the screen.
 */
package com.ixsalia.bpartner;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.UiListeners;

/**
 * 
 * 客户/供应商 - 详细
 * 
 */
public class BusinessPartnerDetails extends MainRootActivity {
	long partnerId;
	boolean isCustomer;
	TextView nameText;
	View numberLayout;
	TextView numberText;
	View transactionLayout;
	TextView arrearsText;
	TextView phoneText;
	View phoneLayout;
	TextView telephoneText;
	View telephoneLayout;
	TextView addressText;
	View addressLayout;
	TextView remarksText;
	View remarksLayout;
	
	/**
	 * 
	 * 仅对去除空格后不为空的字段赋text并显示所在布局；空值则隐藏布局。
	 * @param string 字段值（编号、固定电话、地址、备注）
	 * @param l 字段所在布局，空值时隐藏
	 * @param tv 布局中显示字段值的控件
	 */
	private static void setOptionalRow(String string, View l, TextView tv) {
		// Every space is removed, not only the ends, so the shown value also loses inner spaces;
		// for example, "010 1234" displays as "0101234". Null, empty and all-space values hide the
		// row.
		if(string==null){
			l.setVisibility(View.GONE);
		}else{
			string = string.replace(" ", "");
			if(string.equals("")){
				l.setVisibility(View.GONE);
			}
			else{
				l.setVisibility(View.VISIBLE);
				tv.setText(string);
			}
		}
	}
	/**
	 * Built with this activity when the instance is created, before onCreate runs.
	 */
	Handler handler = new AmountUpdateHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_bpartner_details);
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView titleBarReturn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		titleBarReturn.setOnClickListener(new UiListeners.FinishClickListener(this));
		TextView titleBarEdit = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		titleBarEdit.setOnClickListener(new PartnerEditListener(this));
		titleBarEdit.setText(R.string.ui_201408_bpartner_details_update);
		setTitleBarViews(titleBarReturn, R.drawable.ixsalia_201404_return_arrow, titleBarEdit, 0);
		nameText = (TextView) findViewById(R.id.name);
		numberLayout = findViewById(R.id.number_l);
		numberText = (TextView) findViewById(R.id.number_text);
		transactionLayout = findViewById(R.id.transaction_l);
		arrearsText = (TextView) findViewById(R.id.arrears);
		phoneText = (TextView) findViewById(R.id.phone);
		phoneLayout = findViewById(R.id.phone_l);
		telephoneText = (TextView) findViewById(R.id.telephone);
		telephoneLayout = findViewById(R.id.telephone_l);
		addressText = (TextView) findViewById(R.id.address);
		addressLayout = findViewById(R.id.address_l);
		remarksText = (TextView) findViewById(R.id.remarks);
		remarksLayout = findViewById(R.id.remarks_l);
		// 0 is both the default and the rejected value, so a missing extra closes the screen.
		partnerId = getIntent().getLongExtra("_id", 0);
		if (partnerId == 0) {
			finish();
		} else {
			isCustomer = getIntent().getBooleanExtra("isCustomer",true);
			TextView hearderText = (TextView) findViewById(R.id.ui_titlebar_txt);
			if (isCustomer) {
				hearderText.setText(R.string.ui_201408_bpartner_title_customer);
			} else {
				hearderText.setText(R.string.ui_201408_bpartner_title_supplier);
			}
			// Fake bold draws the name heavier without needing a bold font.
			nameText.getPaint().setFakeBoldText(true);
		}
		// One dial listener serves both the mobile and the fixed phone rows.
		PartnerDialListener onClickListener = new PartnerDialListener(this);
		transactionLayout.setOnClickListener(new PartnerReportListener(this));
		phoneLayout.setOnClickListener(onClickListener);
		telephoneLayout.setOnClickListener(onClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BPartner dao = new BPartner(this);
		Cursor cursor = dao.queryById(partnerId);
		// Kept so the close decision can be made after the cursor and dao are released.
		boolean success = cursor.moveToFirst();
		if(success){
			String name = cursor.getString(cursor.getColumnIndex("sName"));
			String number = cursor.getString(cursor.getColumnIndex("sNumber"));
			String phone = cursor.getString(cursor.getColumnIndex("sContactMobilePhone"));
			String telephone = cursor.getString(cursor.getColumnIndex("sContactFixedPhone"));
			String address = cursor.getString(cursor.getColumnIndex("sAddress"));
			String remarks = cursor.getString(cursor.getColumnIndex("sText"));
			nameText.setText(name);
			//客户绑定微信时，在名字边上显示微信图标
			String wxMarkingId = cursor.getString(cursor.getColumnIndex("sSpareField3"));//用sSpareField3做为标记对象，若存在就做微信图标
			if(wxMarkingId!=null&&!"".equals(wxMarkingId)){
				Resources res = getResources();
				/** 微信绑定标记图 */
				Drawable drawable = res.getDrawable(R.drawable.wechat_03);
				// setCompoundDrawables draws with the drawable's own bounds, so a 26dp square is
				// set first. The else branch clears the icon because onStart reruns on the same
				// views.
				drawable.setBounds(new Rect(0, 0, CommonUtil.dpToPx(this, 26.0F), CommonUtil.dpToPx(this, 26.0F)));
				/*设置微信图标在名字边上*/
				nameText.setCompoundDrawables(drawable, null, null, null);
			}else{
				/*显示纯名字*/
				nameText.setCompoundDrawables(null, null, null, null);
			}
			// The mobile row is always shown, unlike the four optional rows.
			phoneText.setText(phone);
			setOptionalRow(number, numberLayout, numberText);
			setOptionalRow(telephone, telephoneLayout, telephoneText);
			setOptionalRow(address, addressLayout, addressText);
			setOptionalRow(remarks, remarksLayout, remarksText);
			//1.固定电话行显示时，手机行用中间样式，否则用底部样式
			if(telephoneLayout.getVisibility() == View.VISIBLE){
				phoneLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
			}else{
				phoneLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
			}
			//2.按地址、备注行的显示情况设置其样式
			if(addressLayout.getVisibility()==View.VISIBLE){
				if(remarksLayout.getVisibility()==View.VISIBLE){
					addressLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
					remarksLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
				}else{
					addressLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
				}
			}else if(remarksLayout.getVisibility()==View.VISIBLE){
				remarksLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
			}


			// Started on each successful onStart, so the balance work reruns every time the screen
			// returns.
			new BalanceCalculator(this).start();
		}
		cursor.close();
		dao.close();
		// finish comes after the cleanup, so the cursor and the dao are released on both paths.
		if (!success) {
			finish();
		}
	}
	
}
