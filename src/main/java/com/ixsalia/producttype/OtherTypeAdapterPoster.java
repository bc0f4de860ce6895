/*
 * Runnable posted through the activity's handler once OtherTypeLoadThread has filled items, so the
 * adapter is set on the handler's thread.
 */
package com.ixsalia.producttype;

final class OtherTypeAdapterPoster implements Runnable {
	private final OtherTypeLoadThread loadThread;

	OtherTypeAdapterPoster(OtherTypeLoadThread loadThread) {
		this.loadThread = loadThread;
	}
	@Override
	public void run() {
		this.loadThread.activity.typeList.setAdapter(this.loadThread.activity.new OtherTypeAdapter(this.loadThread.activity.items));
	}
}
