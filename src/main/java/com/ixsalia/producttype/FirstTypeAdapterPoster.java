/*
 * Runnable posted through the activity's handler once FirstTypeLoadThread has filled items, so the
 * adapter is set on the handler's thread.
 */
package com.ixsalia.producttype;

final class FirstTypeAdapterPoster implements Runnable {
	private final FirstTypeLoadThread loadThread;

	FirstTypeAdapterPoster(FirstTypeLoadThread loadThread) {
		this.loadThread = loadThread;
	}
	@Override
	public void run() {
		this.loadThread.activity.typeList.setAdapter(this.loadThread.activity.new FirstTypeAdapter(this.loadThread.activity.items));
	}
}
