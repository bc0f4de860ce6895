/*
 * Background task started by the upload-setting handler. Like SaveRunnable, it creates a
 * ReceiverNetworkClient stamped with the current time, keeps it in the screen's uploadRequest, and
 * prints any exception thrown.
 */
package com.ixsalia.auth;

import com.ixsalia.network.ReceiverNetworkClient;

final class UploadRunnable implements Runnable {
    final UploadSettingClickListener uploadClick;

    UploadRunnable(UploadSettingClickListener uploadsettingclicklistener) {
        uploadClick = uploadsettingclicklistener;
    }

    public final void run() {
        try {
            uploadClick.setting.uploadRequest = new ReceiverNetworkClient(uploadClick.setting, 12, -1L, System.currentTimeMillis());
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
