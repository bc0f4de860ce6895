/*
 * Turns the entry fields of Purchases_new into one order line. Each field is trimmed into a String
 * map, the required fields and stock are checked, and the map then replaces the selected line in
 * items or is appended. A saved line is followed by a tap on itemButton, a redraw through
 * showItemList and a new total from sumAmounts. Each refusal only shows a toast and leaves items
 * unchanged.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.util.HashMap;

/**
 * 新增记录点击
 */
final class PurchasesNewAddItemClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewAddItemClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View v) {
        String productDocID = purchasesNew.docIdText.getText().toString().trim();
        String warehouse = purchasesNew.warehouseButton.getText().toString().trim();
        String orderNo = purchasesNew.orderNoEdit.getText().toString().trim();
        String contact = purchasesNew.contactEdit.getText().toString().trim();
        String contactMobile = purchasesNew.contactMobileEdit.getText().toString().trim();
        String discount = purchasesNew.discountEdit.getText().toString().trim();
        String itemNo = purchasesNew.itemNoEdit.getText().toString().trim();
        String productId = purchasesNew.productIdText.getText().toString().trim();
        String productName = purchasesNew.productButton.getText().toString().trim();
        String barCode = purchasesNew.barcodeEdit.getText().toString().trim();
        String productQty = purchasesNew.qtyEdit.getText().toString().trim();
        String unit = purchasesNew.unitIdText.getText().toString().trim();
        String unitPrice = purchasesNew.netPriceEdit.getText().toString().trim();
        String amount = purchasesNew.amountEdit.getText().toString().trim();
        // Only a paid order counts the amount as received, e.g. amount "25.5" gives received
        // "25.5" when paid and "0" otherwise.
        String received = purchasesNew.paidRadio.isChecked() ? amount : String.valueOf(0);
        String comment = purchasesNew.commentEdit.getText().toString().trim();
        // These keys must match the ones the item list adapter binds, such as ProductName, Amount,
        // Price, ProductQty and itemNo.
        HashMap<String, Object> newRow = new HashMap<String, Object>();
        newRow.put("productDocID", productDocID);
        newRow.put("orderNo", orderNo);
        newRow.put("bizType", new StringBuilder(String.valueOf(purchasesNew.orderTypeId)).toString());
        newRow.put("bPartnerID", new StringBuilder(String.valueOf(purchasesNew.bpartnerId)).toString());
        newRow.put("warehouseID", new StringBuilder(String.valueOf(purchasesNew.warehouseId)).toString());
        newRow.put("contact", contact);
        newRow.put("contactMobile", contactMobile);
        newRow.put("discount", discount);
        newRow.put("nDateTime", new StringBuilder(String.valueOf(purchasesNew.creationTime)).toString());
        newRow.put("itemNo", itemNo);
        newRow.put("ProductID", productId);
        newRow.put("ProductName", productName);
        newRow.put("Barcode", barCode);
        newRow.put("ProductQty", productQty);
        newRow.put("Unit", unit);
        newRow.put("Price", unitPrice);
        newRow.put("Amount", amount);
        newRow.put("received", received);
        newRow.put("sText", comment);
        // Product id, quantity, price, amount and name are all required; the result is acted on
        // only after the stock test.
        boolean canSave = Purchases_new.allNonEmpty(productId, productQty, unitPrice, amount, productName);

        // 判断库存
        Purchases_new activity = purchasesNew;
        // An empty quantity counts as 0; a non-numeric one is refused.
        double qtyDigitValue;
        try {
            qtyDigitValue = productQty.equals("") ? 0.0D : Double.parseDouble(productQty);
        } catch (NumberFormatException e) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_input_0), 1000).show();
            return;
        }
        String serviceIdString = activity.getString(R.string.s_iidValue);
        boolean hasStock = true;
        // Stock rules apply only to a real product: an empty id, or one equal to the s_iidValue
        // string, keeps hasStock true.
        if (!productId.equals(serviceIdString) && productId != serviceIdString && !productId.equals("")) {
            long productIdLong = Long.parseLong(productId);
            // Zero is refused with its own toast; hasStock false then adds a second toast below.
            if(qtyDigitValue == 0) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_input_0), 1000).show();
                hasStock = false;
            }else if(qtyDigitValue < 0) {
                double outQty = Math.abs(Double.parseDouble(productQty));
                ProductStockDao dao = new ProductStockDao(activity);
                hasStock = dao.hasEnoughStock(activity.warehouseId, productIdLong, outQty);
                dao.close();
            }
        }
        if (canSave) {
            if (hasStock) {
                // A non-negative selectedIndex means an existing line is being edited, so it is
                // replaced in place and its fields stay filled.
                if (purchasesNew.selectedIndex >= 0) {
                    purchasesNew.items.set(purchasesNew.selectedIndex, newRow);
                } else {
                    // A new line is appended and the product fields are cleared for the next
                    // entry; itemNoEdit takes itemNoCounter, while quantity, unit and header
                    // fields keep their values.
                    purchasesNew.items.add(newRow);
                    purchasesNew.selectedIndex = -1;
                    purchasesNew.itemNoEdit.setText(new StringBuilder(String.valueOf(purchasesNew.itemNoCounter)).toString());
                    purchasesNew.productIdText.setText("");
                    purchasesNew.productButton.setText("");
                    purchasesNew.barcodeEdit.setText("");
                    purchasesNew.netPriceEdit.setText("");
                    purchasesNew.amountEdit.setText("");
                    purchasesNew.commentEdit.setText("");
                }

                // performClick runs itemButton's listener just as a tap would; the total is then
                // summed over all lines.
                purchasesNew.itemButton.performClick();
                Purchases_new.showItemList(purchasesNew);
                double orderTotalAmount = Purchases_new.sumAmounts(purchasesNew.items);
                purchasesNew.orderAmountText.setText(new StringBuilder(String.valueOf(orderTotalAmount)).toString());
            } else {
                Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.sj_no_stock), 1000).show();
            }
        } else {
            Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.sj_pls_input_name), 1000).show();
        }
    }
}
