/*
 * Negative button of the Sync dialog: shows the guide badge on the sync_uploadButton view and
 * dismisses the dialog. It takes exactly the same steps as SyncDialogOkListener, so both choices
 * end the same way.
 */
package com.ixsalia.sync;

import android.content.DialogInterface;

import com.ixsalia.guide.GuideHelper;
import com.ixsalia.milestone.R;

final class SyncDialogCancelListener implements DialogInterface.OnClickListener {
    // 立即同步按钮显示对话框的取消按钮事件响应
    final Sync sync;
    
    SyncDialogCancelListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        GuideHelper.showBadgeForView(sync, R.id.sync_uploadButton);
        dialog.dismiss();
    }
}
