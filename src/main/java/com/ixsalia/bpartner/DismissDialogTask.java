/*
 * Runnable that dismisses the progress dialog of the thread's activity.
 */
package com.ixsalia.bpartner;

final class DismissDialogTask implements Runnable{
		final ContactImportThread t;

		DismissDialogTask(ContactImportThread t) {
			this.t = t;
		}

		@Override
		public final void run() {
			t.activity.progressDialog.dismiss();
		}
	}
