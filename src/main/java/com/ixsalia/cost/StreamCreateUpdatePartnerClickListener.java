/*
 * Starts the BusinessPartner picker with isStream set, under REQUEST_PARTNER.
 * StreamCreateUpdate.onActivityResult then reads bpartnerID from the result and fills the partner
 * fields; linked records make this layout unclickable.
 */
package com.ixsalia.cost;

import android.content.Intent;
import android.view.View;

import com.ixsalia.bpartner.BusinessPartner;

final class StreamCreateUpdatePartnerClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdatePartnerClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, BusinessPartner.class);
        intent.putExtra("isStream", true);
        owner.startActivityForResult(intent, StreamCreateUpdate.REQUEST_PARTNER);
    }
}
