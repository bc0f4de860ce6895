/*
 * Waits 200 ms, has SnsShare.handler close the share popup through PopupDismisser, waits 10 ms
 * more, then sends what, the tapped button's code, to the same handler.
 */
package com.umeng.api.share;

final class DelayedMessageTask implements Runnable {
	private final int what;
	DelayedMessageTask(int what) {
		this.what = what;
	}
	public final void run() {

        try {
            Thread.sleep(200);
            SnsShare.handler.post(new PopupDismisser(this));
            Thread.sleep(10);

            SnsShare.handler.sendEmptyMessage(this.what);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
}
