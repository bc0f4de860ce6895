/*
 * Upload listener that finishes saving the profile after the head photo upload ends. Both cases
 * pass true as the first argument and the upload outcome as the second.
 */
package com.ixsalia.ui.main201404.activity;

import com.ixsalia.ui.main201404.b.HeadPhotoUploader;

/**
 * 头像上传结束后保存资料:上传成功时标记为已提交
 */
final class ScanClickListener implements HeadPhotoUploader.UploadListener {

    ScanClickListener(UserInfoActivity.SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onUploadSuccess() {
        owner.saveUserInfo(true, true);
    }

    @Override
    public final void onUploadFailure() {
        owner.saveUserInfo(true, false);
    }

    final UserInfoActivity.SaveClickListener owner;
}
