/*
 * Shows toasts for PrintPreview. For what 999, message.obj holds the name of a string resource,
 * which is resolved to an id by name and shown; other codes are ignored.
 */
package com.ixsalia.print.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalia.util.ResourceLookup;

final class PrintPreviewHandler extends Handler {

	final PrintPreview preview;

	PrintPreviewHandler(PrintPreview preview) {
		this.preview = preview;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 999) {
			int resource = ResourceLookup.getResourceId(preview.getApplication(), "string", msg.obj + "");
			Toast.makeText(preview, resource, Toast.LENGTH_SHORT).show();
		}
	}
}
