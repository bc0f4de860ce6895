/*
 * Opens CostList for choosing a type under REQUEST_TYPE, passing the checked direction code under
 * TYPE and the current type id as selected_id; the choice comes back through
 * StreamCreateUpdate.onActivityResult.
 */
package com.ixsalia.cost;

import android.content.Intent;
import android.view.View;

final class StreamCreateUpdateTypeClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateTypeClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, CostList.class);
		if (owner.payRadio.isChecked()) {
			intent.putExtra(StreamCreateUpdate.TYPE,300001);
		} else if (owner.revRadio.isChecked()) {
			intent.putExtra(StreamCreateUpdate.TYPE,300002);
		} else {
			// With neither radio checked no direction is known, so nothing is opened.
			return;
		}
		// The tag is the Long set by setCostType, so parsing its text recovers the same id; for
		// example, tag 7 gives 7L.
		intent.putExtra("selected_id", Long.parseLong(owner.costTypeText.getTag().toString()));
		owner.startActivityForResult(intent, StreamCreateUpdate.REQUEST_TYPE);
    }
}
