package com.ixsalia.sync;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * Task run on the thread UploadClickListener starts: it sends the upload (type 13) again, like
 * UploadRequestThread.
 */
final class EmptyRunnable implements Runnable {
    // 重新上传的线程
    final UploadClickListener uploadClickListener;
    
    EmptyRunnable(UploadClickListener listener) {
        uploadClickListener = listener;
    }
    
    @Override
    public final void run() {
        uploadClickListener.errorHandler.networkClient = new ReceiverNetworkClient(uploadClickListener.errorHandler,
                13, -1, System.currentTimeMillis(), Sync.networkParams);
    }
}
