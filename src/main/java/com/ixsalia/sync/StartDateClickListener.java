/*
 * Opens Sync's dialog with id 1 after setting editingStartDate, so SyncDateSetListener puts the
 * picked date into the start-of-range fields.
 */
package com.ixsalia.sync;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
    // 开始时间按钮的事件响应
    final Sync sync;
    
    StartDateClickListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(View v) {
        sync.editingStartDate = true;
        sync.showDialog(1);
    }
}
