/*
 * Changes product records while keeping the stock tables in step. markDeleted writes one outgoing
 * document per stock row, deactivates the stock and sets the product status. updateStockProduct
 * copies the product's name and unit into stock. createStockOrder inserts a product with one
 * opening stock document. These three run in a BaseDao.database transaction, and leaving without
 * setTransactionSuccessful makes endTransaction roll back every step.
 */
package com.ixsalia.product.order;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除、修改商品
 * 
 * 
 */
public final class ProductStockOperation extends ProductManager {

    /**
     * Holds the status value that markDeleted writes to nProductStatus; it is fixed in the
     * constructor.
     */
    private final String statusCode;

    private String warehouseId;

    /**
     * nWarehouseID is intercepted here and never passed to the base class, so it does not become
     * part of the product record. createStockOrder reads it back from warehouseId, and all other
     * fields go to ProductManager unchanged.
     */
    @Override
    public boolean putValue(String field, String value) {
        if ("nWarehouseID".equals(field)) {
            warehouseId = value;
            return true;
        }
        return super.putValue(field, value);
    }

    public ProductStockOperation(Context con) {
        super(con);

        statusCode = "600003";
    }

    /**
     * 转换入库金额
     * 
     * @return 金额
     */
    private double getStockAmount() {
        // Returns nStockQty times fStockPrice; for example, "3" and "2.5" give 7.5. Both parses
        // share one try, so any unparsable value makes the result 0. A null value throws
        // NullPointerException from parseDouble, and this catch does not handle it.
        double qty = 0, price = 0;

        try {
            qty = Double.parseDouble(getValue("nStockQty"));
            price = Double.parseDouble(getValue("fStockPrice"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return qty * price;
    }

    /**
     * 删除商品
     * 
     * @param nID 商品ID
     * @return 是否删除成功
     */
    @Override
    public boolean markDeleted(long nID) {
        try {
            // The stock documents, the deactivation and the status update commit or roll back
            // together. The catch ends the transaction without marking it successful.
            BaseDao.database.beginTransaction();

            StockManager stkmngr = new StockManager(context);
            Cursor c = stkmngr.queryByProduct(nID);

            String name = "";
            double qty = 0, cost = 0;
            long unit = 0, warehouseID = 0;

            ProductDocDao util = new ProductDocDao(context);
            // One ProductDocDao is reused for every stock row, and each field is set again on
            // every pass before insert. A product with no stock rows writes no documents, but it
            // is still deactivated and marked.
            while (c.moveToNext()) {
                name = c.getString(c.getColumnIndex("sProductName"));
                qty = c.getDouble(c.getColumnIndex("nQuantity"));
                unit = c.getLong(c.getColumnIndex("nProductUnit"));
                cost = c.getDouble(c.getColumnIndex("fStockPrice"));
                warehouseID = c.getLong(c.getColumnIndex("nWarehouseID"));

                String orderNo = OrderNoSettings.getOrderNo(context, "100005");

                // 删除库存的库存流水
                util.putValue("nProductTransacType", "100005");
                util.putValue("nStcokDirection", "300002");
                util.putValue("nProductID", nID + "");
                util.putValue("sProductName", name);
                util.putValue("nProductQty", qty + "");
                util.putValue("fPrice", cost + "");
                util.putValue("nStockQty", qty + "");
                util.putValue("nProductUnit", unit + "");
                // Both amounts are quantity times stock price; for example, 4 at 2.5 gives "10.0".
                util.putValue("fAmount", (qty * cost) + "");
                util.putValue("fStockAmount", (qty * cost) + "");
                util.putValue("nWarehouseID", warehouseID + "");
                util.putValue("nDateTime", System.currentTimeMillis() + "");
                util.putValue("sOrderNo", orderNo + "");
                util.putValue("fStockPrice", cost + "");
                util.insert();
            }

            c.close();
            util.release();

            stkmngr.deactivateById(nID);
            stkmngr.close();

            setUpdateId(nID);
            putValue("nProductStatus", statusCode);
            status = 10000;
            super.update();

            BaseDao.database.setTransactionSuccessful();
            BaseDao.database.endTransaction();
            return true;
        } catch (Exception e) {
            BaseDao.database.endTransaction();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates product nID and copies its name and unit into the stock rows. It returns true only
     * when every step succeeds. The do-while(false) lets any failure break out before
     * setTransactionSuccessful, so endTransaction in the finally also rolls back the product
     * update.
     */
    public boolean updateStockProduct(long nID) {
        boolean res = false;
        try {
            BaseDao.database.beginTransaction();
            do {
                if (!checkDuplicateOnUpdate()) {
                    break;
                }
                setUpdateId(nID);
                super.update();

                // saveStock runs after the product row is updated. A false result breaks out and
                // undoes that update.
                if (!saveStock()) {
                    break;
                }
                StockManager stockManager = new StockManager(context);
                if (!stockManager.updateProductName(nID + "", getValue("sProductName"))) {
                    showMessage(context.getString(R.string.po_error_updating_product_name_in_stock));
                    stockManager.close();
                    break;
                }

                if (!stockManager.updateProductUnit(nID + "", getValue("nProductUnit"))) {
                    showMessage(context.getString(R.string.po_error_updating_unit_id_in_stock));
                    stockManager.close();
                    break;
                }

                stockManager.close();
                BaseDao.database.setTransactionSuccessful();
                res = true;
            } while (false);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            BaseDao.database.endTransaction();
        }
    }

    /**
     * Inserts the product held by this object and one opening stock document, together, and
     * returns true only when both are saved. The document's nWarehouseID comes from the value
     * given to putValue earlier, or null if none was given.
     */
    public boolean createStockOrder() {
        boolean res = false;
        try {
            BaseDao.database.beginTransaction();
            do {
                // When sImage is unset, it is filled from keyword. A null keyword is first built
                // from the shop's price mode: "1" gives the moved-average flag, while "0" or any
                // other mode gives the fixed-price flag.
                if (super.getValue("sImage") == null) {
                    if (keyword == null) {
                        ShopInfoTable sit = new ShopInfoTable(context);
                        String mode = sit.getPriceMode();
                        sit.close();

                        if ("0".equals(mode)) {
                            keyword = "{\"bFixedPriceFlag\":\"TRUE\"}";
                        } else if ("1".equals(mode)) {
                            keyword = "{\"bMovedAveragePriceFlag\":\"TRUE\"}";
                        } else {
                            keyword = "{\"bFixedPriceFlag\":\"TRUE\"}";
                        }
                    }
                    super.putValue("sImage", keyword);
                }

                if (!super.insert())
                    break;
                ProductDocDao pdDao = new ProductDocDao(context);
                List<HashMap<String, Object>> products = new ArrayList<HashMap<String, Object>>();

                HashMap<String, Object> product = new HashMap<String, Object>();
                product.put("sOrderNo", OrderNoSettings.getOrderNo(context, "100004"));
                // An unparsable or missing nStockQty throws into the outer catch, which returns
                // false and rolls back the insert. A zero quantity records type 100019 instead of
                // 100004.
                double qty = Double.parseDouble(getValue("nStockQty"));
                if (qty == 0)
                    product.put("nProductTransacType", "100019");
                else
                    product.put("nProductTransacType", "100004");
                product.put("nBPartnerID", "0");
                product.put("sBPartnerContact", "");
                product.put("sBPartnerMobile", "");
                product.put("fDiscount", "100");
                product.put("nDateTime", System.currentTimeMillis() + "");

                String text = getValue("sProductName");
                product.put("sText", PinyinUtils.toPinyin(context, text));
                product.put("sItemNo", "");

                product.put("nProductID", getValue("_id"));
                product.put("nWarehouseID", warehouseId);
                product.put("sProductName", getValue("sProductName"));

                // The quantity is written as a double, so "10" becomes "10.0". fAmount and
                // fReceived both get the stock amount; for example, 10 at 1.5 gives "15.0".
                product.put("nProductQty", qty + "");
                product.put("nProductUnit", getValue("nProductUnit"));
                product.put("fPrice", getValue("fStockPrice"));
                product.put("fAmount", this.getStockAmount() + "");
                product.put("fReceived", this.getStockAmount() + "");
                product.put("sItemText", "");

                products.add(product);
                pdDao.saveAll(products);
                pdDao.release();
                BaseDao.database.setTransactionSuccessful();
                res = true;
            } while (false);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            BaseDao.database.endTransaction();
        }
    }

    /**
     * Sets nProductUnit to 400001 on the rows that use unit id in the current shop, using the
     * selection and super.update. It opens no transaction and returns the result of super.update.
     */
    public boolean disableUnit(String id) {
        putValue("nProductUnit", "400001");
        setUpdateSelection("nProductUnit=? and nShopId=?", new String[] { id, getShopId() });
        return super.update();
    }
}
