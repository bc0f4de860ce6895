/*
 * Resolves view ids and the context either from an activity or from a view, whichever constructor
 * set. When an activity is present it takes precedence, and the view is used otherwise.
 */
package com.ixsalia.util.xUtils.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Looks views up in a layout or in an activity, for ViewUtils.
 */
public class ViewFinder {

    private View view;
    private Activity activity;

    public ViewFinder(View view) {
        this.view = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        return activity != null ? activity.findViewById(id) : view.findViewById(id);
    }

    public Context getContext() {
        return activity != null ? activity : view.getContext();
    }
}
