/*
 * Dialog using the waiting style, with the waiting layout set as its content once in the
 * constructor.
 */
package com.ixsalia.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixsalia.milestone.R;

public final class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context, R.style.pos_waitingdialog);
        this.setContentView(R.layout.waiting_dialog_layout);
    }

}
