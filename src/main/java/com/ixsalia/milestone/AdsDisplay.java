/*
 * Shows one stored announcement as HTML. onCreate reads the T_ADS row whose _id came in the
 * launching Intent's "id" extra and takes its sText column. It renders that text in a WebView
 * below a custom title bar, whose back and help buttons get listeners built with this activity.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 显示公告
 */
public class AdsDisplay extends Activity {
    View.OnClickListener backListener = new FinishClickListener(this);
    View.OnClickListener helpListener = new AdsDisplayHelpListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom title feature must be requested before setContentView, and the title layout
		// set after it, or the title bar is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.adsdisplay);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		// Requires a long "id" extra; if the Intent carries no extras at all, getExtras returns
		// null and this line throws.
		long id = getIntent().getExtras().getLong("id");
		DatabaseHelper act = new DatabaseHelper(this);
		String sql = "select * from T_ADS where _id="+id+";";
		Cursor cAds = act.database.rawQuery(sql, null);
		String str = null;
		if (cAds.moveToFirst()) {
			str = cAds.getString(cAds.getColumnIndex("sText"));
    	}
		cAds.close();
		// When no row matches or sText is null, the WebView is left empty. The helper is closed on
		// both branches.
		if (str != null) {
			webView = (WebView) findViewById(R.id.adsview);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			try {
				webView.loadDataWithBaseURL("", str, "text/html", "utf-8","");
			} catch (Exception e) {
				e.printStackTrace();
			}
			act.close();
		} else {
			act.close();
		}
		
		((Button)findViewById(R.id.ui_titlebar_back_btn)).setOnClickListener(backListener);
		((Button)findViewById(R.id.ui_titlebar_help_btn)).setOnClickListener(helpListener);
		
	}

	
	private WebView webView;

}
