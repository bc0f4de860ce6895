/*
 * Positive button of the Sync dialog: shows the guide badge on the sync_uploadButton view and
 * dismisses the dialog. These are the same steps SyncDialogCancelListener takes for the other
 * button.
 */
package com.ixsalia.sync;

import android.content.DialogInterface;

import com.ixsalia.guide.GuideHelper;
import com.ixsalia.milestone.R;

final class SyncDialogOkListener implements DialogInterface.OnClickListener {
    // 立即同步按钮显示对话框的肯定按钮事件响应
    final Sync sync;
    
    SyncDialogOkListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        GuideHelper.showBadgeForView(sync, R.id.sync_uploadButton);
        dialog.dismiss();
    }
}
