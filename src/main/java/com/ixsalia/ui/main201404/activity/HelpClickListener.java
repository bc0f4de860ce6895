/*
 * Handles the avatar source dialog. Item 0 starts the camera, writing its picture to the
 * activity's photoFile, and item 1 opens the image picker. Each result returns to UserInfoActivity
 * under its own request code, and any other index does nothing.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 头像来源:0 拍照,1 从相册选择
 */
final class HelpClickListener implements DialogInterface.OnClickListener {

    HelpClickListener(UserInfoActivity.AvatarClickListener owner) {
        this.activity = owner.activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image to that file instead of
                // returning a thumbnail.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
                activity.startActivityForResult(camera, activity.REQUEST_CAMERA);
                break;
            case 1:
                Intent pick = new Intent(Intent.ACTION_PICK, null);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(pick, activity.REQUEST_PICK_PHOTO);
                break;
        }
    }

    final UserInfoActivity activity;
}
