/*
 * Click handler that starts MainActivity from Main without finishing Main, so Main stays on the
 * back stack beneath it.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;

final class MainLaunchListener implements View.OnClickListener {

    MainLaunchListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    final Main activity;
}
