/*
 * Handles a tap on an item in a phone-number list dialog on the business partner screen: the
 * tapped index picks a number, and the isCall flag decides whether a dial intent or an SMS compose
 * intent is started from the activity.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BusinessPartnerContactDialogClick implements DialogInterface.OnClickListener {
    final BusinessPartner activity;
    private final boolean isCall;
    private final String[] phoneNumbers;

    BusinessPartnerContactDialogClick(BusinessPartner businessPartnerActivity, boolean isCall, String[] phoneNumbers) {
        this.activity = businessPartnerActivity;
        this.isCall = isCall;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // `which` is used directly as an index into phoneNumbers, so the dialog's items must be
        // listed in the same order as this array.
        if (isCall) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + this.phoneNumbers[which]));
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + this.phoneNumbers[which]));
            this.activity.startActivity(intent);
        }
    }
}
