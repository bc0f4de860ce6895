/*
 * Uploads a local head photo off the calling thread. startUpload runs an UploadThread, which posts
 * the result URL through handler to UploadHandler. That handler then calls the listener's success
 * or failure method on the thread that built this uploader.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.os.Handler;

public final class HeadPhotoUploader {

	public Context context;

	public String localFilePath;

	UploadListener listener;

	public PhotoFiles photoFiles;

	/**
	 * Static, so every uploader shares it; UploadThread sets it for the length of an upload.
	 */
	public static boolean uploading;

	public HeadPhotoUploader(Context context, String localFilePath, UploadListener listener) {
		this.context = context;
		this.localFilePath = localFilePath;
		this.listener = listener;
		photoFiles = new PhotoFiles(context);
	}

	Handler handler = new UploadHandler(HeadPhotoUploader.this);

	public final void startUpload() {
		new UploadThread(HeadPhotoUploader.this).start();
	}

	public interface UploadListener {
		void onUploadSuccess();

		void onUploadFailure();
	}
}
