/*
 * Before each draw, reads the middle menu container's vertical position in the window and pins the
 * menu title while it is above titleTopOffset, unpinning it otherwise.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.ViewTreeObserver;

final class TitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    TitlePreDrawListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        int[] containerLocation = new int[2];
        activity.middleMenuContainer.getLocationInWindow(containerLocation);
        if (containerLocation[1] < activity.titleTopOffset)
            MainActivity.pinMenuTitle(activity);
        else
            MainActivity.unpinMenuTitle(activity);
        // Returning true lets the pending draw go ahead after the title state is updated.
        return true;
    }

    final MainActivity activity;
}
