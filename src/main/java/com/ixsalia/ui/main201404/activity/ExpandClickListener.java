/*
 * Click handler that forwards to the avatar view's own click action, but only while that view is
 * GONE; when it is visible or invisible the click does nothing.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

    ExpandClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.avatarView.getVisibility() == View.GONE)
            activity.avatarView.performClick();
    }

    final UserInfoActivity activity;
}
