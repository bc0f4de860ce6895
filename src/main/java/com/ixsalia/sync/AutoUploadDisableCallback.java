/*
 * Callback for the dialog that asks whether to turn automatic upload off. Confirming unchecks the
 * Sync screen's checkbox and stores the disabled setting through AppPreferences. Cancelling closes
 * the dialog that AutoUploadToggleListener stored in the Sync activity.
 */
package com.ixsalia.sync;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;

final class AutoUploadDisableCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
    // 关闭自动上传确认框的回调
    final AutoUploadToggleListener parentListener;
    
    AutoUploadDisableCallback(AutoUploadToggleListener toggleListener) {
        parentListener = toggleListener;
    }
    
    @Override
	public final void onConfirm() {
        parentListener.sync.autoUploadCheckBox.setChecked(false);
        AppPreferences appPreferences = new AppPreferences(parentListener.sync);
        // The setting is written only on confirm, so a cancelled dialog leaves both the checkbox
        // and the stored preference unchanged.
        appPreferences.setAutoUpdateEnabled(false);
		appPreferences.clearCachedPrefs();
    }
    
    @Override
	public final void onCancel() {
        if(parentListener.sync.autoUploadCloseDialog !=null )
        	parentListener.sync.autoUploadCloseDialog.cancel();
    }
}
