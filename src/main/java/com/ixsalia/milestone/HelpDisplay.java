/*
 * Shows one help entry as HTML in a WebView, chosen from the launching intent's extras either by
 * id or by title. A positive "helpid" takes the path given by useIdWhenIdSet. Otherwise
 * "helptitle" is read and useIdByDefault decides the path. As set, that path looks up the title in
 * T_HELP among rows whose nShopID is null.
 */
package com.ixsalia.milestone;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.ixsalia.ui.main201404.activity.MainRootActivity;

public class HelpDisplay extends MainRootActivity {
	/**
	 * With these values, a positive id is looked up by id and anything else by title.
	 */
	private static boolean useIdWhenIdSet = true;	//设置是否依据帮助编号或主题显示帮助
	private static boolean useIdByDefault = false;

	
	private long helpId;
	private String helpTitle = null;
	private String helpContent = null;
	private WebView helpWebView;

	private boolean useId = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//触发让自定义标题生效
		setContentView(R.layout.helpdisplay);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		// The intent must carry extras; without a bundle, getLong throws a NullPointerException.
		Bundle bundle = this.getIntent().getExtras();
		helpId = bundle.getLong("helpid");
		// For example, helpid 12 gives useId true; an absent helpid reads as 0, so the title is
		// read and, with useIdByDefault false, the title query runs.
		if(helpId>0){
			useId = useIdWhenIdSet;
		}else{
			helpTitle = bundle.getString("helptitle");
			useId = useIdByDefault;
		}
		
		helpContent = null;
		if(useId){
			DatabaseHelper DH = new DatabaseHelper(this);
			Cursor cur = DH.queryHelpById(Long.valueOf(helpId));
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				helpContent = cur.getString(cur.getColumnIndex("sText"));
				DH.close();
			} else {
				Toast.makeText(this, getString(R.string.help_no_content), Toast.LENGTH_SHORT).show();
			}
		}else{
			//根据标题取对应帮助信息
			String getter = "select * from T_HELP where nShopID is null and sQuestionTitle like ?";
			DatabaseHelper DH = new DatabaseHelper(this);
			// The title is the LIKE argument as given, so it matches whole titles unless it
			// contains % or _. A missing title becomes the text "null", and only the first
			// matching row is used.
			Cursor cur = DH.db.rawQuery(getter, new String[] { String.valueOf(helpTitle) });
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				helpContent = cur.getString(cur.getColumnIndex("sText"));
				DH.close();
			} else {
				Toast.makeText(this, getString(R.string.help_no_content),
						Toast.LENGTH_SHORT).show();
			}
			
		}
		
		helpWebView = (WebView) findViewById(R.id.helpview_contents);

		// 测试中文显示
		helpWebView.getSettings().setDefaultTextEncodingName("utf-8");

		try {
			helpWebView.loadDataWithBaseURL("", helpContent, "text/html",
					"utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Button backbtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backbtn.setOnClickListener(backClickListener);
		Button helpbtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
		helpbtn.setOnClickListener(helpClickListener);
		helpbtn.setVisibility(View.GONE);
		setTitleBarViews(backbtn, R.drawable.ixsalia_201404_return_arrow, null, 0);
	}
	
	View.OnClickListener backClickListener = new HelpDisplayCloseListener(this);
	View.OnClickListener	helpClickListener = new HelpDisplayOrderTypeListener(this);
}
