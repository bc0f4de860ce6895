/*
 * Runnable that requests a redraw of the given progress indicator each time it runs, for example
 * when posted repeatedly.
 */
package com.ixsalia.ui;

final class InvalidateRunnable implements Runnable {
	final ProgressBarCircularIndeterminate indicator;

	InvalidateRunnable(ProgressBarCircularIndeterminate instance) {
		indicator = instance;
	}

	public final void run() {
		indicator.invalidate();
	}
}
