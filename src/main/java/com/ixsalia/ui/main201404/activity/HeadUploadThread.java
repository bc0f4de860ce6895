/*
 * Background thread that copies the activity's photoFile onto the file returned by
 * photoHelper.backgroundPhotoFile() and prints whether the copy succeeded; the result is not used
 * otherwise.
 */
package com.ixsalia.ui.main201404.activity;

import com.ixsalia.ui.main201404.b.PhotoFiles;

final class HeadUploadThread extends Thread {

    HeadUploadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean success = PhotoFiles.copyFile(activity.photoFile, activity.photoHelper.backgroundPhotoFile());

        System.out.println(success);
    }

    final MainActivity activity;
}
