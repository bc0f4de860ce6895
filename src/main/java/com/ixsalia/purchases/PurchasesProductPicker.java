/*
 * Supplies the purchase version of the multi-selection product picker. It fills the base handler's
 * keys with the purchase transaction type, the inbound direction and the buy-price fields, and
 * answers the handler's callbacks with purchase labels and product data. One shared instance keeps
 * a ProductManager for paged queries until release() closes it and clears the instance. Counting,
 * barcode lookup, price refresh, saving and item creation each open and close their own helper for
 * the call. createItem writes a new product with its stock and returns the map a selected row
 * needs, or null when that write fails.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.ProductIdentifier;
import com.ixsalia.modules.multiselection.SelectionItemList;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class PurchasesProductPicker extends MultiSelectionHandler {

    /**
     * Used only by queryItems and closed in release().
     */
    protected ProductManager dbHelper = null;

    /**
     * Private so that instances come only from getInstance. 100002 is the transaction type for
     * which recordPurchase computes a weighted average price, and 300001 is the inbound direction.
     */
    private PurchasesProductPicker(Context context) {
        this.transacType = "100002";
        this.stockDirection = "300001";
        this.searchHistoryKey = "sPurchasesSearchHistoryKey";
        this.priceFormatKey = "sFormatBuyPrice";
        this.displayQtyKey = "sDisplayQty";
        this.qtyDisplayKey = "sDisplayQty";
        this.priceKey = "fBuyPrice";
        this.items = new ArrayList<HashMap<String, Object>>();
        this.selectionItems = new SelectionItemList();
        dbHelper = new ProductManager(context);
    }

    /**
     * Builds the instance on the first call only. Contexts passed on later calls are ignored until
     * release() clears the instance.
     */
    public static MultiSelectionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PurchasesProductPicker(context);
        }
        return instance;
    }

    @Override public final String getStockQtyLabel(Context context) {
        return context.getString(R.string.stock_qty);
    }

    @Override public final String getPriceLabel(Context context) {
        return context.getString(R.string.buy_price);
    }

    @Override public final String getInputPriceHint(Context context) {
        return context.getString(R.string.input_buy_price);
    }

    @Override public final String getInputQtyHint(Context context) {
        return context.getString(R.string.input_buy_qty);
    }

    @Override public final String getCurrentQtyLabel(Context context) {
        return context.getString(R.string.current_qty);
    }

    @Override public final String getTitle(Context context) {
        return context.getString(R.string.title_purchases);
    }

    @Override public final String getAmountLabel(Context context) {
        return context.getString(R.string.amount);
    }

    @Override public final String getPriceDialogLabel(Context context) {
        return context.getString(R.string.purchases_dialog_price_label);
    }

    /**
     * Once the instance is cleared, the next getInstance call builds a new picker with a new
     * ProductManager.
     */
    @Override public final void release() {
        dbHelper.close();
        this.instance = null;
    }

    /**
     * fPrice and sFormatPrice are replaced even when the price has not changed. The result
     * compares the prices as strings, so "5" against "5.0" counts as a change.
     */
    @Override public final boolean updatePrice(Context context, HashMap<String, Object> item, long warehouseId) {
        final String oldPrice = (String) item.get("fPrice");
        final long productId = Long.parseLong((String) item.get("nProductID"));
        SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
        final String newPrice = SalesOrderDoc.resolveLastPrice(oldPrice, productId, warehouseId);
        salesOrderDoc.release();
        item.put("fPrice", newPrice);
        item.put("sFormatPrice", CommonUtil2.formatNumber(context, newPrice, true));
        return !newPrice.equals(oldPrice);
    }

    @Override protected final int countItems(Context context, String s, String filterKey, String tagCode) {
        ProductManager dbHelper = new ProductManager(context);
        final int count = dbHelper.countProducts(s, tagCode);
        dbHelper.close();
        return count;
    }

    /**
     * Uses the shared helper, so the returned cursor stays open for the caller. The helper takes
     * the warehouse id before the product id.
     */
    @Override public final Cursor queryItems(Context context, String queryString, final String productId, final String wareHouseId, final int begin, final int end, final int tagCode) {
        return dbHelper.queryProducts(queryString, wareHouseId, productId, begin, end, tagCode);
    }

    /**
     * Returns an empty map, never null, when nothing matches or the cursor is null. Only the first
     * matching row is converted.
     */
    @Override public final HashMap<String, Object> findItem(Context context, String barcode, final String productId) {
        ProductManager dbHelper = new ProductManager(context);
        Cursor cursor = dbHelper.findByBarcode(barcode, productId);
        HashMap<String, Object> item = new HashMap<String, Object>();
        if ((cursor != null) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            item = cursorToMap(context, cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();
        return item;
    }

    @Override public final boolean saveItems(Context context, ArrayList<HashMap<String, Object>> items) {
        SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
        boolean result = salesOrderDoc.saveOrder(items);
        salesOrderDoc.release();
        return result;
    }

    @Override
    public final HashMap<String, Object> createItem(
            Context context, String productName, String productType_, String wareHouseId,
            String salePrice, String unitPrice, String qty, String stockQty,String  unit
    ) {
        HashMap<String, Object> record = new HashMap<String, Object>();

        ProductStockOperation msopp = new ProductStockOperation(context);
        // The current time in milliseconds serves as both the row id and the product id, and
        // unitPrice is stored as both the stock price and the buy price.
        String millSecond = System.currentTimeMillis() + "";
        msopp.putValue("_id", millSecond);
        msopp.putValue("nProductID", millSecond);
        msopp.putValue("sProductName", productName);

        // PRODUCT 商品
        if (!productType_.equals("0")) {
            // A type of "0" leaves nProductType unset.
            msopp.putValue("nProductType", productType_);
        }

        msopp.putValue("nProductStatus", "600001");

        // STOCK 商品库存
        msopp.putValue("nStockQty", stockQty);
        msopp.putValue("nProductUnit", unit);
        msopp.putValue("fStockPrice", unitPrice);
        msopp.putValue("fBuyPrice", unitPrice);
        msopp.putValue("fSalePrice", salePrice);

        msopp.putValue("nCurrency", "200001");

        msopp.putValue("nWarehouseID", wareHouseId);
        msopp.putValue("sText", PinyinUtils.toPinyin(context, productName));

        boolean successful = msopp.createStockOrder();

        lastInsertedId = msopp.getValue("_id");

        msopp.close();
        // On success the map carries both the stock quantity (nQuantity) and the chosen quantity
        // (nProductQty). fAmount is unitPrice times qty, so "2.5" and "4" give "10.0". A
        // non-numeric warehouse id, price or quantity throws here.
        if (successful) {
            WarehouseDao warehouseDao_ = new WarehouseDao(context);
            String wareHouseName = warehouseDao_.getNameById(Long.parseLong(wareHouseId));
            warehouseDao_.close();
            double amount = Double.parseDouble(unitPrice) * Double.parseDouble(qty);
            record.put("fAmount", amount + "");
            record.put("nProductID", millSecond);
            record.put("sProductName", productName);
            record.put("fBuyPrice", unitPrice);
            record.put("nQuantity", stockQty);
            record.put("fPrice", unitPrice);
            record.put("nProductQty", qty);
            record.put("nProductUnit", unit);
            record.put("nWarehouseID", wareHouseId);
            record.put("nProductTransacType", transacType);
            record.put("nStockDirection", stockDirection);
            record.put("sWarehouseName", wareHouseName);
            record.put("sIdentifier", new ProductIdentifier(millSecond, wareHouseId));
        } else {
            // null tells the caller the write failed; the warehouse name is not looked up in that
            // case.
            record = null;
        }
        return record;
    }

}
