/*
 * Opens Sync's dialog with id 1 after clearing editingStartDate, so SyncDateSetListener writes the
 * picked date into the end-of-range fields.
 */
package com.ixsalia.sync;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener {
    // 结束时间按钮的事件响应
    final Sync sync;
    
    EndDateClickListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(View v) {
        sync.editingStartDate = false;
        sync.showDialog(1);
    }
}
