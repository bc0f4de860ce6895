/*
 * Shows help record 25 from the help table as HTML in a WebView under the custom title bar, hiding
 * the help button and giving the back button to ImportDescriptionCloseListener.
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

public class ImportDescription extends MainRootActivity {
	private WebView webView;
	private String content = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//触发让自定义标题生效
		setContentView(R.layout.helpdisplay);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		webView = (WebView) findViewById(R.id.helpview_contents);
		content = null;
		DatabaseHelper DH = new DatabaseHelper(this);
		Cursor cur = DH.queryHelpById(Long.valueOf(25));
		// With no row, a toast is shown and content stays null; the cursor and helper are closed
		// on both paths before loading.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			content = cur.getString(cur.getColumnIndex("sText"));
		} else {
			Toast.makeText(this, getString(R.string.help_no_content),
					Toast.LENGTH_SHORT).show();
		}
		cur.close();
		DH.close();

		// 测试中文显示
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// Any exception from loading is only printed, so the title bar buttons are still
		// configured.
		try {
			webView.loadDataWithBaseURL("", content, "text/html",
					"utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Button backbtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backbtn.setOnClickListener(backClickListener);
		Button helpbtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
		helpbtn.setVisibility(View.GONE);
		setTitleBarViews(backbtn, R.drawable.ixsalia_201404_return_arrow, null, 0);
	}
	
	/**
	 * Built when the activity is constructed, so it exists before onCreate wires the back button.
	 */
	View.OnClickListener backClickListener = new ImportDescriptionCloseListener(this);
}
