/*
 * Opens ImportActivity from the BusinessPartner screen and then finishes that screen, so the
 * partner list is no longer on the back stack once the import screen is open.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.bpartner.ImportActivity;

final class BusinessPartnerImportClickListener implements View.OnClickListener {
    final BusinessPartner owner;

    BusinessPartnerImportClickListener(BusinessPartner businesspartner) {
        owner = businesspartner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner, ImportActivity.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
