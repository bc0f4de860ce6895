/*
 * Turns the upload result into a listener callback: a non-null URL in msg.obj means success, null
 * means failure. UploadThread posts only when a listener is set.
 */
package com.ixsalia.ui.main201404.b;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 上传结果通知{@code handler}
 *
 */
final class UploadHandler extends Handler {

	final HeadPhotoUploader owner;

	UploadHandler(HeadPhotoUploader owner) {
		this.owner=owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		String url = (String) msg.obj;
		if (url != null) {
			owner.listener.onUploadSuccess();
		} else {
			owner.listener.onUploadFailure();
		}
	}
}
