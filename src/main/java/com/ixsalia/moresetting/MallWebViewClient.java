/*
 * Handles the mall WebView's page events. When a page finishes, it sets the title by URL. On a
 * load error, it shows the reload panel. Links whose scheme is not http or https go to other apps
 * through a VIEW intent, and a toast appears when no app can take them.
 */
package com.ixsalia.moresetting;

import com.ixsalia.network.NetworkConstants;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

final class MallWebViewClient extends WebViewClient {
	final Mall mall;

	@SuppressWarnings("deprecation")
	MallWebViewClient(Mall mall) {
		super();
		this.mall = mall;
	}

	@Override
	public final void onPageFinished(WebView pView, String pUrl) {
		super.onPageFinished(pView, pUrl);
		// This is a prefix test, so MALL_URL followed by a path or query string still counts as
		// the home page and keeps the mall title.
		if(pUrl.startsWith(NetworkConstants.MALL_URL)){//首页
			mall.titleText.setText(R.string.mall);
		}else{//其他的二级页面
			mall.titleText.setText(R.string.mall_details);
		}
	}

	@Override
	public final void onReceivedError(WebView pView, int pErrorCode, String pDescription, String pFailingUrl) {
		super.onReceivedError(pView, pErrorCode, pDescription, pFailingUrl);
		new StringBuilder("这里是加载失败，代号：").append(pErrorCode).append(",description:").append(pDescription).append(",failingUrl:").append(pFailingUrl);
		// Only the reload panel is shown here; the waiting view is left to MallWebChromeClient's
		// progress handling.
		mall.reloadLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL was handled and must not be loaded. Http and
		// https URLs return false and load in place, while every other scheme returns true, even
		// when no app could open it.
		boolean flag = false;
		if (!(url.startsWith("http:") || url.startsWith("https:"))) {
			flag = true;
			try {
				Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component leaves the target to the system's resolution by action,
				// category and URI.
				intent.setComponent(null);
				mall.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				// A weixin: link gets its own install message; every other scheme gets the generic
				// one.
				if (url.startsWith("weixin:")) {
					CommonUtil2.showToast(mall.getApplicationContext(), R.string.mall_error_install_weixin);
				} else {
					CommonUtil2.showToast(mall.getApplicationContext(), R.string.mall_error_install_app);
				}
			}
		}
		return flag;
	}
}
