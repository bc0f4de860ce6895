/*
 * Click handler on the Propaganda screen that starts LoginActivity and finishes Propaganda,
 * removing it from the back stack so Back does not return there.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final Propaganda activity;

    LoginClickListener(Propaganda activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
