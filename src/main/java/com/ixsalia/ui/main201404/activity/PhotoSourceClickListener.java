/*
 * Handles MainActivity's background image dialog with the same camera and picker flow as the
 * avatar, using MainActivity's own request codes. Item 2 clears the image directly without
 * starting anything.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 背景图片来源:0 拍照,1 从相册选择,2 删除背景图
 */
final class PhotoSourceClickListener implements DialogInterface.OnClickListener {

    PhotoSourceClickListener(MainActivity.PhotoChoiceClick owner) {
        this.activity = owner.activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
                // The captured file is read back when the result arrives with requestCamera.
                activity.startActivityForResult(camera, activity.requestCamera);
                break;
            case 1:
                Intent pick = new Intent(Intent.ACTION_PICK, null);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(pick, activity.requestPick);
                break;
            case 2:
                activity.clearHeadImage();
                break;
        }
    }

    final MainActivity activity;
}
