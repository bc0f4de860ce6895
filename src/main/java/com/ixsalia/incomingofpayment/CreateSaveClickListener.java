/*
 * Save button listener that does nothing but open the create screen's note editor.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

final class CreateSaveClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateSaveClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        activity.openNoteEditor();
    }
}
