/*
 * Delete button listener: removes the row named by streamId through the activity's manager and
 * passes the outcome to showSaveResult, which finishes the activity on success.
 */
package com.ixsalia.cost;

import android.view.View;

final class StreamCreateUpdateReloadClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateReloadClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showSaveResult(owner.streamManager.delete(owner.streamId));
    }
}
