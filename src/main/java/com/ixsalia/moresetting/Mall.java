/*
 * Shows the mall web page in a WebView under a custom title bar, with a waiting indicator and a
 * hidden reload panel. onCreate wires the views and makes the first load with reloadPage(true).
 * MallWebChromeClient hides the waiting view when progress reaches 100, and MallWebViewClient sets
 * the title and shows the reload panel on errors. The reload button calls reloadPage(false). The
 * helper classes read and change the package-visible fields titleText, waitingView and
 * reloadLayout directly, so these must stay reachable from the package.
 */
package com.ixsalia.moresetting;

import com.ixsalia.network.NetworkConstants;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

public class Mall extends MainRootActivity {
	TextView titleText;
	private WebView webView;
	View waitingView;
	View reloadLayout;
	private View reloadButton;

	/**
	 * True loads MALL_URL from scratch and false re-fetches whatever page is current. Either way
	 * the waiting view is shown again and the reload panel hidden, so a retry starts from the same
	 * visual state as the first load.
	 */
	final void reloadPage(boolean pIsEntry){
		if(pIsEntry){
			webView.loadUrl(NetworkConstants.MALL_URL);
		}else{
			webView.reload();
		}
		waitingView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history. Only when there is no page to return to does it
		// leave the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle _Bundle) {
		super.onCreate(_Bundle);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.mall);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.free_title);
		// The left title button goes through onBackPressed, so it also steps back through pages,
		// while the right button finishes the activity at once.
		this.findViewById(R.id.left).setOnClickListener(new MallBackClickListener(this));
		this.titleText = (TextView) this.findViewById(R.id.title_text);
		this.titleText.setText(R.string.mall);
		final View $right = this.findViewById(R.id.right);
		$right.setOnClickListener(new UiListeners.FinishClickListener(this));
		((TextView)$right.findViewById(R.id.right_text)).setText(R.string.mall_title_right);
		waitingView = this.findViewById(R.id.waiting);
		reloadLayout = this.findViewById(R.id.reload_l);
		reloadButton = this.reloadLayout.findViewById(R.id.reload);
		reloadButton.setOnClickListener(new MallReloadClickListener(this));
		webView = (WebView) findViewById(R.id.webview);
		// Both clients are attached before reloadPage(true) runs. The first load depends on them
		// to hide the waiting view and to show the reload panel on failure.
		webView.setWebViewClient(new MallWebViewClient(this));
		webView.setWebChromeClient(new MallWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		//首次加载url
		reloadPage(true);
	}
}
