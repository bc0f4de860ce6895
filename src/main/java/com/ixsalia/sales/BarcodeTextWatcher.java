/*
 * Looks up a product by the barcode entered into SalesCreate and fills the item inputs with its
 * id, name, unit and a price. The lookup is limited to the current warehouse. The price source
 * depends on the transaction type: the sale price for 100001 and 100015, the buy price for 100002
 * and 100016. Either price is passed through SalesOrderDoc.resolveLastPrice with the product and
 * partner ids.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.stock2.ProductManager;

/**
 * 条码的文本改变监听事件.
 */
final class BarcodeTextWatcher implements TextWatcher {
    final SalesCreate salesCreate;

    BarcodeTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String productNo = salesCreate.barcodeEdit.getText().toString().trim();
        // An empty barcode leaves every product field as it was.
        if (!productNo.equals("")) {
            //显示指定条码的商品（名字、单位、价格（销售取零售价，采购取进货价））
            ProductManager pm = new ProductManager(salesCreate);
            Cursor cursor = pm.findByBarcode(productNo, String.valueOf(salesCreate.warehouseId));
            String productName = "";
            String sProductUnitName;
            double productBuyPrice = 0.0;
            double productSalePrice = 0.0;
            // With no match, name and unit become empty, both prices stay 0.0 and productId is
            // reset to 0.
            if (cursor.moveToFirst()) {
                // Only the first matching row is used; any later rows with the same barcode are
                // ignored.
                salesCreate.productId = cursor.getLong(cursor.getColumnIndex("_id"));
                productName = cursor.getString(cursor.getColumnIndex("sProductName"));
                sProductUnitName = cursor.getString(cursor.getColumnIndex("nProductUnit"));
                productBuyPrice = cursor.getDouble(cursor.getColumnIndex("fBuyPrice"));
                productSalePrice = cursor.getDouble(cursor.getColumnIndex("fSalePrice"));
            } else {
                salesCreate.productId = 0;
                sProductUnitName = "";
            }
            cursor.close();
            pm.close();
            // Any other transaction type keeps this default price of 0.
            String fPrice = "0";
            SalesOrderDoc div = new SalesOrderDoc(salesCreate);
            if (salesCreate.transactionType.equals("100001")||salesCreate.transactionType.equals("100015")) {
            	// The base price goes in as its string form, for example "0.0" when no product
            	// matched.
            	fPrice = SalesOrderDoc.resolveLastPrice(productSalePrice+"", salesCreate.productId,
                        salesCreate.partnerId);
			}
            if (salesCreate.transactionType.equals("100002")||salesCreate.transactionType.equals("100016")) {
            	fPrice = SalesOrderDoc.resolveLastPrice(productBuyPrice+"", salesCreate.productId,
                        salesCreate.partnerId);
			}
            
            salesCreate.productIdText.setText(Long.toString(salesCreate.productId));
            salesCreate.productText.setText(productName);
            salesCreate.unitText.setText(sProductUnitName);
            // This write is not wrapped in removing priceWatcher, so listeners on the price field
            // run and can recompute the amount from the new price.
            salesCreate.netPriceEdit.setText(fPrice);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
