/*
 * An edit screen for one existing unit, using the same layout as the create screen. onCreate reads
 * the unit id from AppPreferences and initActivity loads that row through CustomField.findByName,
 * filling each edit box from the column named by its tag. If no row is found, the screen closes.
 * The default unit "400001" is read-only, with submit and delete hidden. The save and delete
 * listeners read the package-visible unitId, shortNameEdit and fullNameEdit.
 */
package com.ixsalia.unit;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners;

/**
 * 修改计量单位
 */
public class UnitUpdateActivity extends MainRootActivity{
	/** 保存按钮 */
	private Button submitButton;

	/** 删除按钮 */
	private Button deleteButton;

	/** 返回按钮 */
	private Button backButton;
	
	/**标识符输入框*/
	EditText shortNameEdit;  
	
	/**全称输入框*/
	EditText fullNameEdit; 
	
	/** 删除单位的提示文本框 */
	private TextView deleteHintText;
	
    	
	/**
	 *  单位id，"0"表示未选择单位
	 */
	String unitId = "0";			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// 标题栏部分
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	// 自定义标题栏
		// requestWindowFeature must run before setContentView.
		setContentView(R.layout.unit_details);				// 自定义内容部分

		// **** 定义标题栏(titlebar) *****		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);	
		
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn); 
		submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        setTitleBarViews(backButton,R.drawable.ixsalia_201404_return_arrow,submitButton,R.drawable.ixsalia_201404_check2);
        
        deleteButton = (Button) findViewById(R.id.ud_deleteBtn);
        submitButton.setText(R.string.po_submitButton);	// 提交按钮
        
        shortNameEdit = (EditText) findViewById(R.id.ud_shortNameEdt); 
		fullNameEdit = (EditText) findViewById(R.id.ud_FullNameEdt); 
		
		deleteHintText = (TextView) findViewById(R.id.deleteUnitHintTxw);
		
		backButton.setOnClickListener(backListener);// "返回"按钮
		submitButton.setOnClickListener(saveListener);
		// Unlike the create screen, the delete button is wired here.
		deleteButton.setOnClickListener(deleteListener);
        
		TextView tvw = (TextView) findViewById(R.id.ui_titlebar_txt);
		tvw.setText(R.string.mainmenu_unit);
		tvw.setFocusableInTouchMode(true);
		
		//首先取得对象的ID，然后根据id获取到对应的数据
		
		AppPreferences settings = new AppPreferences(this);
		// The stored id becomes a string, so 42 becomes "42"; a stored 0 gives the "0" that the
		// delete listener treats as no unit chosen.
		unitId=settings.getUnitId()+"";
		settings.clearCachedPrefs();
		
		// initActivity reads the edit boxes' tags and the buttons, so it must run after all the
		// findViewById calls.
		initActivity(unitId);  //初始化计量单位页面
		
		//在请输入单位名称后添加*号
		TextView shortNameText =(TextView)findViewById(R.id.ud_shortNameText);
		shortNameText.append(Html.fromHtml("<font color='red'>&nbsp*</font>"));	
	}
	
	// 返回按钮
	View.OnClickListener backListener = new UiListeners.FinishClickListener(this); 
	
	// 保存
	View.OnClickListener saveListener = new UnitUpdateSaveListener(this); 

	// 删除计量单位
	View.OnClickListener deleteListener = new UnitDeleteListener(this);

	/**
	 * 根据unitId，初始化计量页面
	 * 
	 * @param unitId:计量单位ID
	 */
	private void initActivity(String unitId) {		
		
		CustomField customField=new CustomField(this);
		// The unit id string is passed to findByName to look up the row.
		Cursor c = customField.findByName(unitId);
		if (c.getCount() > 0) {
			c.moveToFirst();			
			
			// Each edit box's tag names its column; the save and delete listeners use the same
			// tags as value keys.
			String unitShortName = c.getString(c.getColumnIndex(shortNameEdit.getTag().toString()));
			String unitFullName = c.getString(c.getColumnIndex(fullNameEdit.getTag().toString()));
			
			shortNameEdit.setText(unitShortName);
			fullNameEdit.setText(unitFullName);			
			c.close();
			customField.close();
		} else {
			c.close();
			customField.close();
			// finish only schedules closing, so the default-unit check below still runs.
			UnitUpdateActivity.this.finish();
		}
		
		
		// 当前单位为默认单位时，不显示保存和删除按钮，且不允许编辑
		if ( "400001".equals(unitId) ) {
			submitButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			findViewById(R.id.ud_shortNameText).setEnabled(false);
			findViewById(R.id.ud_FullNameText).setEnabled(false);
			shortNameEdit.setEnabled(false);
			fullNameEdit.setEnabled(false);
		}
	}

	   @Override
	    public void onPause() {
	        super.onPause();
	        // Umeng analytics session tracking, paired with onResume below.
	        com.umeng.analytics.MobclickAgent.onPause(this);

	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        com.umeng.analytics.MobclickAgent.onResume(this);

	    }
}
