/*
 * Runs one download on a thread with its own message loop, so that a ResultHandler bound to this
 * thread can take part results, start further parts and merge them, while the caller's handler
 * gets the start, progress and final messages.
 */
package com.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadThread extends Thread {
    final TransferManager manager;
	private final String objectKey;
	private final String targetPath;
	private final int threadCount;
	private final boolean overwrite;
	private final String tag;
	DownloadThread(TransferManager manager,String objectKey,String targetPath,boolean overwrite,String tag) {
		super();
		this.manager = manager;
		this.objectKey=objectKey;
        this.targetPath=targetPath;
        this.threadCount=5;
        this.overwrite=overwrite;
        this.tag=tag;
        
	}

	@Override
	public final void run() {
		// This must come before ResultHandler is created, because its no-argument Handler
		// constructor binds to the current thread's looper.
		Looper.prepare();
        Handler msgResult = new ResultHandler(this);
        Message m = new Message();
        m.obj = "download";
        m.what = 4;

        m.arg1 = 0;
        // The size is sent in thousands of bytes by integer division, so 300000 bytes gives 300;
        // this first call also caches the length that download reuses.
        m.arg2 = manager.downloader.getObjectSize(objectKey)/1000;
        manager.handler.sendMessage(m);
        manager.downloader.download(msgResult, objectKey, targetPath, threadCount, overwrite, tag);
        
        Looper.loop(); 		
		
	}
	
	


}
