/*
 * Shows help record 26 from the help table as HTML in a WebView under the custom title bar, with
 * the help button hidden and the back button handled by DeleteMasterDataCloseListener.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

public class DeleteMasterDataDescription extends Activity {
	private String helpContent = null;
	private WebView helpWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//触发让自定义标题生效
		setContentView(R.layout.helpdisplay);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		helpWebView = (WebView) findViewById(R.id.helpview_contents);
		helpContent = null;
		DatabaseHelper DH = new DatabaseHelper(this);
		Cursor cur = DH.queryHelpById(Long.valueOf(26));
		// Each branch closes the cursor and helper itself. When no row exists, a toast appears and
		// helpContent stays null.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			helpContent = cur.getString(cur.getColumnIndex("sText"));
			cur.close();
			DH.close();
		} else {
			Toast.makeText(this, getString(R.string.help_no_content),
					Toast.LENGTH_SHORT).show();
			cur.close();
			DH.close();
		}

		// 测试中文显示
		helpWebView.getSettings().setDefaultTextEncodingName("utf-8");

		// Any exception from loading is only printed, so the buttons below are still set up.
		try {
			helpWebView.loadDataWithBaseURL("", helpContent, "text/html",
					"utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Button backbtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backbtn.setOnClickListener(backClickListener);
		Button helpbtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
		helpbtn.setVisibility(View.GONE);
	}
	
	/**
	 * Created at construction, before onCreate, so the back button can be given it directly.
	 */
	View.OnClickListener backClickListener = new DeleteMasterDataCloseListener(this);
}
