/*
 * Detects Home presses from the close-system-dialogs broadcast. The receiver reads the intent's
 * reason extra and calls onHomePressed for homekey and onHomeLongPressed for recentapps. The class
 * only builds the filter and the receiver; the caller must register the receiver and set callback.
 * Broadcasts that arrive before callback is set are ignored.
 */
package com.ixsalia.ui.main201404.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键
 */
public final class HomeKeyWatcher {
	public Context context;
	public IntentFilter filter;
	public BroadcastReceiver receiver;
	public HomeKeyCallback callback;

	public HomeKeyWatcher(Context context) {
		this.context = context;
		this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.receiver = new HomeKeyReceiver();
	}

	public interface HomeKeyCallback {
		void onHomePressed();

		void onHomeLongPressed();
	}

	final class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			if (reason == null || callback == null) {
				return;
			}
			// Any other reason value results in no call.
			if (reason.equals("homekey")) {
				callback.onHomePressed();
			} else if (reason.equals("recentapps")) {
				callback.onHomeLongPressed();
			}
		}
	}
}
