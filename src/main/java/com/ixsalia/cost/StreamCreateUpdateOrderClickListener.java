/*
 * Opens OrderDetailActivity for the linked order, passing relateOrderNo as sOrderNo and
 * relateTransacType as sProductTransacType, both read by StreamCreateUpdate's query. The activity
 * makes the clickable layout visible only when a linked order number is set.
 */
package com.ixsalia.cost;

import android.content.Intent;
import android.view.View;

import com.ixsalia.modules.OrderDetailActivity;

final class StreamCreateUpdateOrderClickListener implements View.OnClickListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateOrderClickListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, OrderDetailActivity.class);
        intent.putExtra("sOrderNo", owner.relateOrderNo);
        intent.putExtra("sProductTransacType", owner.relateTransacType);
        owner.startActivity(intent);
    }
}
