/*
 * Save button listener that runs StreamCreateUpdate.saveStream, which checks amount, type and time
 * before inserting or updating.
 */
package com.ixsalia.cost;

import android.view.View;

final class StreamCreateUpdateSaveClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateSaveClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        owner.saveStream();
    }
}
