/*
 * Receives head-photo download results on the handler's thread. A what of 1 also broadcasts the
 * user-head download action, then falls through, so 0, 1 and 2 all clear HeadPhotoManager.syncing.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 *
 * 下载头像结果{@code handler}
 *
 */
final class DownloadHandler extends Handler {

	final HeadPhotoManager owner;

	DownloadHandler(HeadPhotoManager owner) {
		this.owner=owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent=new Intent("com.ixsalia.ACTION_DOWNLOAD_USERHEAD");
			owner.context.sendBroadcast(intent);
			// 发送广播后同样重置下载标志
		case 0:
		case 2:
			HeadPhotoManager.syncing = false;
			break;
		}
	}
}
