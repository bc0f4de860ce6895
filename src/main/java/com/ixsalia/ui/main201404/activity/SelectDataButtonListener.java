/*
 * Click handler that forwards a button press to SelectData.openAddData; it keeps only the screen
 * reference.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class SelectDataButtonListener implements View.OnClickListener {

    final SelectData activity;

    SelectDataButtonListener(SelectData activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onClick(View paramView) {
        activity.openAddData();
    }
}
