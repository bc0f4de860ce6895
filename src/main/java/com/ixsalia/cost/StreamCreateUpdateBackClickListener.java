/*
 * Back button listener for StreamCreateUpdate; it calls the activity's finish, which closes the
 * stream manager before the screen ends.
 */
package com.ixsalia.cost;

import android.view.View;

final class StreamCreateUpdateBackClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateBackClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
