/*
 * Row button on the create screen that opens the edit dialog for its row, using the position
 * stored in the view's tag.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.ixsalia.milestone.R;

final class CreateDeleteClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateDeleteClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag(R.id.position);
        activity.showEditDialog(position);
    }
}
