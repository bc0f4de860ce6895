/*
 * Toggles the check mark of one order row on the create screen. The row position comes from the
 * view's tag, and the new state is stored in both the session selection and the row map. Only that
 * row is then redrawn.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil;

import java.util.HashMap;

final class CreateCheckClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateCheckClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag(R.id.position);
        HashMap<String, Object> itemMap = activity.items.get(position);
        String orderID = (String) itemMap.get(activity.session.idKey);
        // The view's own selected state is the source, and its inverse becomes the new state.
        boolean newSelect = !v.isSelected();
        v.setSelected(newSelect);
        activity.session.selection.setChecked(orderID, newSelect);
        itemMap.put(activity.session.checkedKey, newSelect);
        CommonUtil.refreshListItem(activity.itemListView, position);
    }
}
