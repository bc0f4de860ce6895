/*
 * Shows the activity's date-time picker dialog, built in onCreate; linked records make the time
 * label unclickable.
 */
package com.ixsalia.cost;

import android.view.View;

final class StreamCreateUpdateTimeClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateTimeClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        owner.timePicker.show();
    }
}
