/*
 * Handles part and single-request results on DownloadThread's looper and turns them into messages
 * for the caller's handler. While parts remain it sends what=3 for progress. When every part is
 * done and merged it sends what=1 if the merge succeeded and what=2 if not, and on failure it
 * sends what=0. It drives MultiThreadDownloader by starting further parts, merging, deleting part
 * files and resetting. It sets TransferManager.busy false while parts remain and true once the
 * download has ended.
 */
package com.a.a;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ResultHandler extends Handler {
    final DownloadThread thread;
	ResultHandler(DownloadThread thread) {
		super();
		this.thread=thread;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean bMergeComplete = true;
		switch (msg.what) {
        case 1:
        	boolean finished = true;
        	MultiThreadDownloader downer = thread.manager.downloader;
        	// partDone is null on the single-request path, so that path skips progress and merging
        	// and goes straight to the final message.
        	if (downer.partDone == null) {
                finished = false;
            } else {
            	for (int i = 0; i < downer.partCount; ++i) {
                    if (!downer.partDone[i]) {
                        finished = false;
                        break;
                    }
                }
            }
            // 还有分块没有下载完成，通知进度并启动新的分块下载
            if(!finished && thread.manager.downloader.partDone!=null) {

                Message msgResult = new Message();
                msgResult.obj = "download";
                msgResult.what = 3;
                // Progress carries the next part index and the length in bytes, unlike the start
                // message, which gives thousands of bytes.
                msgResult.arg1 = thread.manager.downloader.nextPartIndex;
                msgResult.arg2 = thread.manager.downloader.contentLength;
                thread.manager.handler.sendMessage(msgResult);

                thread.manager.downloader.startPendingParts();
                thread.manager.busy=false;


                break;
            }else if(thread.manager.downloader.partFiles!=null){

                //所有线程下载完毕，开始处理文件，合并,并删除文件
            	long mtl = System.currentTimeMillis();
            	boolean mergeSu = thread.manager.downloader.mergeParts();
                long dtl = System.currentTimeMillis();
    	        Log.e("合并文件时长", ""+(dtl-mtl));
    	        thread.manager.downloader.deletePartFiles();
    	        Log.e("删除文件时长", ""+(System.currentTimeMillis()-dtl));
            	// Only the merge result decides between what=1 and what=2; the result of deleting
            	// part files is not reported.
            	bMergeComplete =mergeSu;
            }
            
            long end=System.currentTimeMillis();
            
            //通知目标任务拷贝文件完成
            if(thread.manager.handler != null) {
            	Message msgResult = new Message();
                msgResult.obj = "download"; 
                msgResult.what = bMergeComplete?1:2;
                msgResult.arg1 = 100;
                Log.e("mMultiThreadDownloaderByAliyun.nContentLength", ""+thread.manager.downloader.contentLength);
                msgResult.arg2 = thread.manager.downloader.contentLength;
                thread.manager.handler.sendMessage(msgResult);
            }

                thread.manager.downloader.reset();
                thread.manager.busy=true;

        	break;
        default:
            // 下载失败，通知目标任务并删除分块文件
            if(thread.manager.handler != null) {
            	Message msgResult = new Message();
                msgResult.obj = "download";
                msgResult.what = 0;
                msgResult.arg1 = thread.manager.downloader.nextPartIndex;
                msgResult.arg2 = thread.manager.downloader.contentLength;
                thread.manager.handler.sendMessage(msgResult);
            }
            if(thread.manager.downloader.partFiles!=null){
            	thread.manager.downloader.deletePartFiles();
            }
            // After this, parts still running see partDone as null and return without posting.
            thread.manager.downloader.reset();
            thread.manager.busy=true;
        	break;
        	
        }
        
		super.handleMessage(msg);
	}


}
