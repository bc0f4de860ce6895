/*
 * Click handler for the automatic upload switch on Sync. Turning the switch off goes through a
 * confirmation dialog, and its AutoUploadDisableCallback does the work. Turning it on writes the
 * preference and checks the box at once.
 */
package com.ixsalia.sync;

import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

final class AutoUploadToggleListener implements View.OnClickListener {
    // 自动上传开关的事件响应
    final Sync sync;
    
    AutoUploadToggleListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(View v) {
        if (sync.autoUploadCheckBox.isChecked()) {
            // The dialog is kept in sync.autoUploadCloseDialog so that the callback's onCancel can
            // close it later.
            sync.autoUploadCloseDialog = sync.confirmDialogBuilder.create(R.string.auto_upload_close_title,
                    R.string.auto_upload_close_msg, false, new AutoUploadDisableCallback(this));
            sync.autoUploadCloseDialog.setCanceledOnTouchOutside(true);
            // Showing a dialog for an activity that is finishing can fail because its window is
            // going away, so the dialog is skipped in that case.
            if (!sync.isFinishing()) {
                sync.autoUploadCloseDialog.show();
            }
        } else {
        	AppPreferences appPreferences = new AppPreferences(sync);
        	appPreferences.setAutoUpdateEnabled(true);
			appPreferences.clearCachedPrefs();
            sync.autoUploadCheckBox.setChecked(true);
        }
    }
}
