/*
 * Holds the context, a sync switch and a PhotoFiles helper for the head photo, plus a
 * DownloadHandler that clears the static syncing flag once a download result arrives.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.os.Handler;

public final class HeadPhotoManager {

	public Context context;

	public boolean syncEnabled;

	public static boolean syncing;

	public PhotoFiles photoFiles;

	/**
	 * 处理下载头像结果的{@code handler}
	 */
	public Handler handler = new DownloadHandler(HeadPhotoManager.this);

	public HeadPhotoManager(Context context, boolean syncEnabled) {
		this.context = context;
		this.syncEnabled = syncEnabled;
		photoFiles = new PhotoFiles(context);
	}
}
