/*
 * Removes the line being edited and returns to the item list; with nothing selected it only clears
 * the entry fields.
 */
package com.ixsalia.purchases;

import android.view.View;

/**
 * 删除当前行
 */
final class PurchasesNewRemoveItemClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewRemoveItemClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View view) {
        if (purchasesNew.selectedIndex >= 0) {
            purchasesNew.items.remove(purchasesNew.selectedIndex);
            // Resetting to -1 stops a later save from overwriting whatever line now sits at the
            // removed index.
            purchasesNew.selectedIndex = -1;
            purchasesNew.itemListLayout.setVisibility(View.VISIBLE);
            purchasesNew.itemLayout.setVisibility(View.GONE);
        }
        Purchases_new.clearItemFields(purchasesNew);
    }
}
