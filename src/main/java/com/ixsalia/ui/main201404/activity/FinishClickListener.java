/*
 * Click handler that closes the EditMessage screen by calling finish on it and does nothing else.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final EditMessage activity;

    FinishClickListener(EditMessage editMessage) {
        this.activity = editMessage;
    }

    @Override
    public final void onClick(View paramView) {
        activity.finish();
    }
}
