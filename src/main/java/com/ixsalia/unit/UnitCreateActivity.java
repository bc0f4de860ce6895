/*
 * A screen that creates a new unit using the same unit_details layout as the edit screen, with a
 * custom title bar. The title bar's right button acts as submit and is wired to
 * UnitCreateSaveListener, which reads the package-visible shortNameEdit and fullNameEdit. The back
 * button closes the screen through FinishClickListener, and the delete button is hidden because
 * there is no saved unit yet.
 */
package com.ixsalia.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

/**
 * 新建计量单位
 */
public class UnitCreateActivity extends MainRootActivity{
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
	
	private SharedPreferences settings;
    private long lastUnitId = 0;
    private String orderType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// 标题栏部分
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	// 自定义标题栏
		// requestWindowFeature, just above, must run before setContentView, and the custom title
		// layout can be set only after both.
		setContentView(R.layout.unit_details);				// 自定义内容部分

		// **** 定义标题栏(titlebar) *****		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);	
		
		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		orderType = settings.getString("order_type","-1");			 
				
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn); 
		// The title bar's help button is reused as the submit button.
		submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        setTitleBarViews(backButton,R.drawable.ixsalia_201404_return_arrow,submitButton,R.drawable.ixsalia_201404_check2);
        
        deleteButton = (Button) findViewById(R.id.ud_deleteBtn);
        submitButton.setText(R.string.po_submitButton);	// 提交按钮
        
        shortNameEdit = (EditText) findViewById(R.id.ud_shortNameEdt); 
		fullNameEdit = (EditText) findViewById(R.id.ud_FullNameEdt); 
		
		deleteHintText = (TextView) findViewById(R.id.deleteUnitHintTxw);
		
		backButton.setOnClickListener(backListener);// "返回"按钮
		submitButton.setOnClickListener(saveListener);
        
		TextView tvw = (TextView) findViewById(R.id.ui_titlebar_txt);
		tvw.setText(R.string.ui_201404_unit_create_title);
		
		// A unit being created has no record to delete yet.
		deleteButton.setVisibility(View.GONE);//隐藏删除键
		
        //在请输入单位名称后添加*号
		TextView shortNameText =(TextView)findViewById(R.id.ud_shortNameText);
		// The red asterisk marks the short name as required, which the save listener enforces by
		// rejecting empty input.
		shortNameText.append(Html.fromHtml("<font color='red'>&nbsp*</font>"));	
	}
	// 返回按钮
	View.OnClickListener backListener = new UiListeners.FinishClickListener(this); 
	
	// 保存
	View.OnClickListener saveListener = new UnitCreateSaveListener(this);

	
    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session tracking runs in pairs, with onPause here and onResume below.
        com.umeng.analytics.MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

    }
}
