/*
 * Drives page loading in HelperVideoView. Each page start shows a fresh loading dialog stored in
 * the view's dialog field, each page finish dismisses it, and load errors show a toast.
 */
package com.ixsalia.floathelper;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class HelperVideoWebViewClient extends WebViewClient {

	final HelperVideoView view;

	HelperVideoWebViewClient(final HelperVideoView view) {
		this.view = view;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// Relies on onPageStarted having created the dialog for this load.
		this.view.dialog.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// A new loading dialog is made on each page start, after the previous one is dismissed;
		// onPageFinished dismisses the latest.
		if (this.view.dialog != null) {
			this.view.dialog.dismiss();
		}
		this.view.dialog = new AlertDialog.Builder(this.view).create();
		this.view.dialog.show();
		this.view.dialog.setContentView(R.layout.loading_process_dialog_anim);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		// The error toast uses the application context rather than the activity.
		Toast.makeText(this.view.getApplicationContext(), "加载出错！", Toast.LENGTH_LONG).show();
	}
}
