/*
 * Shows the order's lines once warehouse and order number are both filled. items gets a new
 * SimpleAdapter on itemListView, the order number goes to orderNoText and the summed amounts go to
 * orderAmountText. A missing header value only shows a toast.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 校验单据头后显示明细列表
 */
final class PurchasesNewSearchClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewSearchClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View view) {
        String warehouse = purchasesNew.warehouseButton.getText().toString().trim();
        String orderNo = purchasesNew.orderNoEdit.getText().toString().trim();
        if (Purchases_new.bothNonEmpty(warehouse, orderNo)) {
            // The key and view id arrays pair by position, so ProductName fills productTextValue,
            // Amount fills amountTextValue, and so on; reordering one array alone mixes the
            // columns.
            purchasesNew.itemAdapter = new SimpleAdapter(purchasesNew, purchasesNew.items, R.layout.simpletextview_9, new String[]{"ProductName", "Amount", "Price", "ProductQty", "itemNo"}, new int[]{R.id.productTextValue, R.id.amountTextValue, R.id.priceTextValue, R.id.qtyTextValue, R.id.itemIDTextValue});
            purchasesNew.itemListView.setAdapter(purchasesNew.itemAdapter);
            purchasesNew.orderNoText.setText(orderNo);
            // An order with no lines hides the list view instead of showing it empty.
            if (purchasesNew.items.size() == 0) {
                purchasesNew.itemListView.setVisibility(View.GONE);
            } else {
                purchasesNew.itemListView.setVisibility(View.VISIBLE);
            }
            double goodsTotal = Purchases_new.sumAmounts(purchasesNew.items);
            purchasesNew.orderAmountText.setText(new StringBuilder(String.valueOf(goodsTotal)).toString());
            Purchases_new.showItemList(purchasesNew);
        } else {
            Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.purchases_new_inputNecessaryHeaderValueMsg), 1000).show();
        }
    }
}
