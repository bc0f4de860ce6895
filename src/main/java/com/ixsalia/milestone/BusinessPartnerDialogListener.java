/*
 * Dialog button listener that keeps the BusinessPartner passed to it; its onClick does nothing for
 * any button.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class BusinessPartnerDialogListener implements DialogInterface.OnClickListener {
    final BusinessPartner partner;

    BusinessPartnerDialogListener(BusinessPartner partner) {
        this.partner = partner;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
