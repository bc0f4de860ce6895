/*
 * Opens the phone dialer prefilled with the service number from string resources. ACTION_DIAL
 * leaves placing the call to the user.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixsalia.milestone.R;

/**
 * 底部栏“客服”:拨打客服电话
 */
final class CustomServiceClickListener implements View.OnClickListener {
    final MainRootActivity activity;

    CustomServiceClickListener(MainRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.getString(R.string.service_phone_number))));
    }
}
