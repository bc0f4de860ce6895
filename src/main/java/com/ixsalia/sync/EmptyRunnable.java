package com.ixsalia.sync;

/**
 * Task run on the thread UploadClickListener starts. Its run body is empty, so that thread ends
 * right away.
 */
final class EmptyRunnable implements Runnable {
    // 空的线程
    final UploadClickListener uploadClickListener;
    
    EmptyRunnable(UploadClickListener listener) {
        uploadClickListener = listener;
    }
    
    @Override
    public final void run() {
    }
}
