/*
 * Result callback for the user data upload started from Sync. On success it shows a toast and,
 * through PhotoFiles, records a submit flag for the stored user phone. On failure it only shows a
 * toast and records nothing.
 */
package com.ixsalia.sync;

import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.b.HeadPhotoUploader;
import com.ixsalia.ui.main201404.b.PhotoFiles;
import com.ixsalia.util.AppPreferences;

final class UploadResultListener implements HeadPhotoUploader.UploadListener {
    // 用户资料上传结果回调
    final Sync sync;
    
    UploadResultListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onUploadSuccess() {
        Toast.makeText(sync.getApplicationContext(), R.string.ui_201404_user_data_upload_suc, Toast.LENGTH_SHORT)
            .show();
        AppPreferences appPreferences=new AppPreferences(sync);
        String mPhone=appPreferences.getUserPhone("");
        // The flag is written only on success, so a failed upload leaves any earlier flag for that
        // phone as it was.
        new PhotoFiles(sync).saveSubmitFlag(mPhone, true);
		appPreferences.clearCachedPrefs();
    }
    
    @Override
	public final void onUploadFailure() {
        Toast.makeText(sync.getApplicationContext(), R.string.ui_201404_user_data_upload_fail, Toast.LENGTH_SHORT).show();
    }
}
