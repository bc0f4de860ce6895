/*
 * Marked deprecated, this activity plays a help video in a WebView by loading one of eight fixed
 * page addresses, chosen by the "id" long passed in the intent extras. The custom title bar shows
 * a fixed heading, hides its help button and routes the back button to
 * HelperVideoBackClickListener. Chrome and page clients are attached before loading. The back key
 * steps through the WebView's page history before leaving the activity.
 */
package com.ixsalia.floathelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.lang.reflect.Method;

/**
 * 帮助视频观看页面
 */
@Deprecated
public class HelperVideoView extends Activity {

	WebView					 webView;
	
	private Button			 helpButton;			// 标题栏帮助按钮
	private Button			 backButton;			// 标题栏返回按钮
	private TextView		 titleText;				// 标题栏的文字显示
	private String[]		 videoUrls;

	Dialog dialog;
	
	
	View.OnClickListener clickListener = new HelperVideoBackClickListener(this);
	WebChromeClient chromeClient = new HelperVideoChromeClient(this);
	WebViewClient webViewClient = new HelperVideoWebViewClient(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_video);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		//网页视频地址和传递过来的值
		videoUrls = new String[8];
		videoUrls[0] = "http://v.youku.com/v_show/id_XNTQ1ODMyMjg0.html?f=191848925";
		videoUrls[1] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYxNjky&cid=105";
		videoUrls[2] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYxOTE2&cid=105";
		videoUrls[3] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyMTgw&cid=105";
		videoUrls[4] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyMTgw&cid=105";
		videoUrls[5] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyMTgw&cid=105";
		videoUrls[6] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyNTg0&cid=105";
		videoUrls[7] = "http://m.youku.com/smartphone/detail?vid=XNDg5NjYyODg4&cid=105";
		
		Bundle bundle = getIntent().getExtras();
		long id = bundle.getLong("id");
		// 初始化组件
		webView = (WebView) findViewById(R.id.web_video);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText("帮助视频");
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		backButton.setOnClickListener(clickListener);
		
		//webView的一些设置
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		//防止无法显示视频
		 try {
		   // Called through reflection so the class still runs where WebSettings lacks
		   // setPluginsEnabled; any failure, such as NoSuchMethodException, is only printed.
		   Method method=WebSettings.class.getMethod("setPluginsEnabled",new Class[]
		     { Boolean.TYPE});
		   method.invoke(webSettings,true);
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		
		webView.loadUrl(videoUrls[(int) id]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
		// Returns true after going back, so the key is consumed; with no history left, the default
		// handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

}
