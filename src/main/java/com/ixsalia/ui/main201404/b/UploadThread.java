/*
 * Uploads the local head photo to the key from PhotoFiles.headPhotoPath on a background thread,
 * holding the static uploading flag meanwhile. It posts the resulting URL, or null after any
 * exception, to the owner's handler when a listener exists.
 */
package com.ixsalia.ui.main201404.b;

import android.os.Message;

import com.cloud.download.oss.OssService;
import com.a.a.TransferManager;

/**
 *
 * 上传头像线程
 *
 */
final class UploadThread extends Thread {

	final HeadPhotoUploader owner;

	UploadThread(HeadPhotoUploader owner) {
		this.owner=owner;
	}

	@Override
	public final void run() {
		super.run();

		String url = null;
		HeadPhotoUploader.uploading = true;

		TransferManager manager = new TransferManager(owner.context);
		try {
			String key = owner.photoFiles.headPhotoPath();
			String path = owner.localFilePath;

			OssService ossService = new OssService();
			ossService.accessKeyId = manager.endpoint;
			ossService.accessKeySecret = manager.accessKey;
			url = ossService.uploadFile("91laiqian-image",key,path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared before the result is posted, so listeners already see uploading as false.
		HeadPhotoUploader.uploading = false;

		if (owner.listener != null) {
			Message m = new Message();
			m.obj = url;
			owner.handler.sendMessage(m);
		}
	}
}
