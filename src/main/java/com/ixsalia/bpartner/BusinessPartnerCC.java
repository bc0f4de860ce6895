/*
 * Shared base activity for the partner create and edit screens. onCreate inflates the form and the
 * custom title bar, binds each input view to its field and wires the listeners. It then builds
 * extras, the preferences helper and the dao, and only then calls the subclass loadForm hook, so
 * loadForm can use all of them. Both shown subclasses fill or preset the form in loadForm, and
 * their save methods call validateInput first and end with showResultAndFinish. finish releases
 * the cached preferences and the dao that onCreate opened.
 */
package com.ixsalia.bpartner;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.EditMessage;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners;

/**
 * 
 * 客户/供应商 - 添加、编辑通用
 * 
 */
public abstract class BusinessPartnerCC extends MainRootActivity {
	
	/* 基本信息 */
	/** 类型 */
	CheckBox customerCheck, supplierCheck;
	/** 姓名*/
	EditText nameEdit;
	/** 手机号 */
	EditText phoneEdit;
	/* 其他信息 */
	/** 应收余额-布局/编辑 */
	View revLayout;
	EditText revEdit;
	/** 应付余额-布局/编辑 */
	View payLayout;
	EditText payEdit;
	/** 客户/供应商编号 */
	EditText numberEdit;
	/** 固定电话 */
	EditText telephoneEdit;
	/** 地址-布局/编辑 */
	View addressLayout;
	TextView addressEdit;
	/** 备注-布局/编辑 */
	View remarksLayout;
	TextView remarksEdit;	

	/** Intent附加参数 */
	Bundle extras;
	/** SharePreference缓源 */
	AppPreferences helper;
	/**
	 * Opened in onCreate and closed in finish; subclasses use it for queries and to stage column
	 * values before add or modify.
	 */
	BPartner dao;
	
	protected final void setTitleText(int title) {
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(title);
	}

	/**
	 * 输入验证
	 * @return bpartner[0]:姓名 bpartner[1]:电话号码；验证不通过时为null
	 */
	protected final String[] validateInput() {
		String[] result = null;
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// Values are trimmed, so input of only spaces counts as blank. Name is checked before
		// phone: when both are blank only the name message shows and focus goes to the name field.
		// A null result tells the caller to stop saving.
		if ("".equals(name)) {
			Toast.makeText(getApplicationContext(), getString(R.string.ui_201408_bpartner_required_name_no), Toast.LENGTH_SHORT).show();
			nameEdit.requestFocus();
		} else if("".equals(phone)) {
			Toast.makeText(getApplicationContext(), getString(R.string.ui_201408_bpartner_required_phone_no), Toast.LENGTH_SHORT).show();
			phoneEdit.requestFocus();
		} else {
			result = new String[]{name,phone};
		}
		return result;
	}

	/**
	 * Empty hook in the base class; BusinessPartnerCreate overrides it to toggle the receivable
	 * and payable rows.
	 */
	protected void updateLayoutVisibility(){
		
	}
	
	/** 显示结果并结束Activity */
	protected final void showResultAndFinish(boolean result) {
		// The dao message is shown for both outcomes. On failure the screen stays open so the user
		// can retry; on success the preferences flag asks the list to reload before the screen
		// closes.
		Toast.makeText(this, dao.getMessage(), Toast.LENGTH_SHORT).show();
		if (result) {
			helper.setListViewUpdate(true);
			finish();
		}
	}
	
	/**
	 * 载入表单
	 */
	protected abstract void loadForm();
	
	/**
	 * 保存
	 */
	protected abstract void save();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title bar layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_bpartner_create_update);
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView titleBarReturn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		titleBarReturn.setOnClickListener(new UiListeners.FinishClickListener(this));
		TextView titleBarEdit = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		titleBarEdit.setOnClickListener(new BusinessPartnerCCClickListener(this));
		titleBarEdit.setText(R.string.po_submitButton);
		setTitleBarViews(titleBarReturn, R.drawable.ixsalia_201404_return_arrow, titleBarEdit, R.drawable.ixsalia_201404_check2);

		customerCheck = (CheckBox) findViewById(R.id.type_customer);
		supplierCheck = (CheckBox) findViewById(R.id.type_supplier);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		//其他信息一；第一条
		revLayout = findViewById(R.id.rev_l);
		revEdit = (EditText) findViewById(R.id.rev);
		payLayout = findViewById(R.id.pay_l);
		payEdit = (EditText) findViewById(R.id.pay);
		numberEdit = (EditText) findViewById(R.id.number);
		//其他信息二：第二条
		telephoneEdit = (EditText) findViewById(R.id.telephone);
		addressLayout = findViewById(R.id.address_l);
		addressEdit = (TextView) findViewById(R.id.address_edit);
		//其他信息三：第三条
		remarksLayout = findViewById(R.id.remarks_l);
		remarksEdit = (TextView) findViewById(R.id.remarks_edit);
		// Input is capitalized per word, and the watcher is given a pattern that allows only ASCII
		// letters and digits.
		numberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);//单词首字母大写
		numberEdit.addTextChangedListener(new UiListeners.RegexInputWatcher(numberEdit, "[0-9a-zA-Z]*"));
		//other info
		addressLayout.setOnClickListener(new EditMessage.OpenEditorClickListener(this, addressEdit, R.string.ui_201408_bpartner_other_address));
		remarksLayout.setOnClickListener(new EditMessage.OpenEditorClickListener(this, remarksEdit, R.string.ui_201408_bpartner_other_remarks));
		// One listener instance serves both type boxes.
		BusinessPartnerCheckListener checkListener = new BusinessPartnerCheckListener(this);
		customerCheck.setOnCheckedChangeListener(checkListener);
		supplierCheck.setOnCheckedChangeListener(checkListener);
		// These three must be set before loadForm. The subclasses read extras and dao there, and
		// finish, which loadForm may call, uses helper and dao.
		extras = getIntent().getExtras();
		helper = new AppPreferences(this);
		dao = new BPartner(this);
		loadForm();
		((TextView)findViewById(R.id.type_text)).append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
		((TextView)findViewById(R.id.name_text)).append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
		((TextView)findViewById(R.id.phone_text)).append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
	}
	
	@Override
	public void finish() {
		// Runs on every close path, including the back button and a successful save.
		helper.clearCachedPrefs();
		dao.close();
		super.finish();
	}


	

}
