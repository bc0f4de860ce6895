/*
 * Message handler for PrintActivity that only shows toasts: code 998 shows a fixed refresh text,
 * 999 shows message.obj as text, and any other code is ignored.
 */
package com.ixsalia.print.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PrintActivityHandler extends Handler {

	final PrintActivity activity;

	PrintActivityHandler(PrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 998:
				Toast.makeText(activity.getApplicationContext(), "这里是刷新页面", Toast.LENGTH_SHORT).show();
				break;
			case 999:
				Toast.makeText(activity.getApplicationContext(), message.obj + "", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
