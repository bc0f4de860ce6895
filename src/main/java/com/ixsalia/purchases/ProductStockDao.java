/*
 * Reads and writes the shop-scoped product, stock, document, string, partner and warehouse tables
 * of the local database, with product and stock queries filtered by the shopId held in the base
 * helper. Single-value lookups open a cursor, read one column of the first row and close it,
 * returning a sentinel such as -1 or 0 when nothing matches; the query methods hand their open
 * cursor to the caller instead. importPurchaseList drives the write path inside one transaction.
 * Each map either creates a product first or reuses an existing id. recordPurchase then checks
 * stock, inserts a document row, updates the product's quantity and price, and applies the
 * warehouse stock statement that buildStockSql prepares.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.db.DbHelperBase;
import com.ixsalia.milestone.R;

import java.util.HashMap;
import java.util.List;

/**
 * Takes db, shopId, userId, language, the default product values, createId and queryLong from its
 * base class; the constructor only passes the context on.
 */
public final class ProductStockDao extends DbHelperBase {
    public ProductStockDao(Context context) {super(context);}

    /**
     * 根据productId，获取本店 T_PRODUCT表中产品对应的fStockPrice
     * param productId: long, 产品ID
     */
    public double getProductStockPrice(long productId) {
        // -1 is returned when the product has no row in this shop. getWarehouseStockPrice passes
        // that value on as its fallback, and recordPurchase's price branches test sums that can
        // include it.
        double result = -1;

        String sql = "select * from T_PRODUCT where [_id]=" + productId + " and nShopID=" + this.shopId + " ";

        Cursor cur = this.db.rawQuery(sql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getDouble(cur.getColumnIndex("fStockPrice"));
        }

        cur.close();

        return result;
    }

    /**
     * 获取仓库的某个产品数量，如果 仓库中没有记录，那么取本店此产品的库存
     *
     * @param wareHouseID long, 仓库id
     * @param productID   long, 产品id
     */
    
    public final double getWarehouseStockQty(long productID, long wareHouseID) {
        double result = 0;

        String sql = "select _id, nQuantity from T_STOCK where nProductID='" + productID + "' and nWarehouseID = '" + wareHouseID + "' and nShopID='" + this.shopId + "' ";

        Cursor cur = this.db.rawQuery(sql, null);

        // When T_STOCK has no row for this product, warehouse and shop, the shop-wide nStockQty
        // from T_PRODUCT is returned instead. The result is 0 when neither table matches. Unlike
        // hasEnoughStock, the row is not required to be active.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getDouble(cur.getColumnIndex("nQuantity"));
        } else {
            result = this.getProductStockQty(productID);
        }

        cur.close();

        return result;
    }

    /**
     * 获取仓库的某个产品的库存单价，如果 仓库中没有记录，那么取本店此产品的库存单价
     *
     * @param wareHouseID long, 仓库id
     * @param productID   long, 产品id
     */
    
    public final double getWarehouseStockPrice(long productID, long wareHouseID) {
        double result = 0;

        String sql = "select * from T_STOCK where nProductID=" + productID + " and nWarehouseID = " + wareHouseID + " and nShopID=" + this.shopId + " ";

        Cursor cur = this.db.rawQuery(sql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getDouble(cur.getColumnIndex("fStockPrice"));
        } else {
            result = this.getProductStockPrice(productID);
        }

        cur.close();

        return result;
    }

    
    /**
     * Only the id is bound as a parameter; the shop filter is written into the statement. The
     * cursor is returned open and the caller must close it.
     */
    public final Cursor queryProductById(String productId) {
        String sql = "select * from T_PRODUCT where [_id]=? and nShopID=" + this.shopId + " ;";

        return this.db.rawQuery(sql, new String[]{String.valueOf(productId)});
    }

    
    /**
     * Only products with nProductStatus 600001 match, and every row sharing the barcode comes back
     * in the cursor.
     */
    public final Cursor queryProductByBarcode(String barcode) {
        String sql = "select * from T_PRODUCT where [sBarcode]=? and nShopID=" + this.shopId + " and nProductStatus=600001";

        return this.db.rawQuery(sql, new String[]{String.valueOf(barcode)});
    }

    /**
     * 获取 本店一个产品的 库存数量, nProductID 产品id
     */
    @Override
    public final double getProductStockQty(long productId) {
        // Returns 0 when the product has no row in this shop, so a missing product reads the same
        // as one with nothing in stock.
        double result = 0;

        String sql = "select _id, nStockQty from T_PRODUCT where [_id]=" + productId + " and nShopID=" + this.shopId + " ";

        Cursor cur = this.db.rawQuery(sql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getDouble(cur.getColumnIndex("nStockQty"));
        }

        cur.close();

        return result;
    }

    
    /**
     * Maps a T_STRING row id to the long stored in its sFieldValue column, or to -1 when no row
     * has that id. recordPurchase uses it to turn a transaction type id into the stock direction
     * it compares with 300001 and 300002.
     */
    public final long getStringFieldValue(long productTransacType) {
        long transactVal = -1;

        String transacValSql = "select * from T_STRING where [_id]=" + productTransacType;

        Cursor cur = this.db.rawQuery(transacValSql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();

            transactVal = cur.getLong(cur.getColumnIndex("sFieldValue"));
        }

        cur.close();

        return transactVal;
    }

    
    /**
     * Only rows with nFieldType 1 are searched, and the first matching _id is returned, or -1 when
     * the name matches none. The cursor is closed on both branches.
     */
    public final long getStringIdByName(String name) {
        long result = -1;

        String sql = "select _id from T_STRING where sFieldName = ?  and nFieldType = 1";
        Cursor cur = this.db.rawQuery(sql, new String[]{String.valueOf(name)});

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            result = cur.getLong(cur.getColumnIndex("_id"));
            cur.close();
        } else {
            cur.close();
        }

        return result;
    }

    
    public final Cursor queryProductDocDetail(long docId) {
        // The inner join on T_STRING drops any document whose transaction type has no string row
        // matching this.language. The warehouse and partner joins are outer joins, so their
        // aliases can be null. The caller closes the cursor.
        String sql = "SELECT *,[T_STRING].[sFieldName] as sTransacType,[T_PRODUCTDOC].[_id] as nDocID,[T_PRODUCTDOC].[sText] as sDocText,[T_WAREHOUSE].[sName] as sWarehouseName ,[T_BPARTNER].[sName] as sBPartner ";
        sql += " FROM [T_PRODUCTDOC]";
        // language is placed inside a LIKE pattern, so any % or _ it contains acts as a wildcard.
        sql += " INNER JOIN [T_STRING] ON [T_PRODUCTDOC].[nProductTransacType] = [T_STRING].[_id]  and [T_STRING].[sText] like '" + this.language + "'";
        sql += " LEFT JOIN [T_BPARTNER] ON [T_PRODUCTDOC].[nbPartnerID] = [T_BPARTNER].[_id]";
        sql += " LEFT JOIN [T_WAREHOUSE] ON [T_PRODUCTDOC].[nWarehouseID] = [T_WAREHOUSE].[_id]";

        sql += "where [T_PRODUCTDOC].[_id]=" + docId + "  and [T_PRODUCTDOC].[nShopID]=" + this.shopId + " ";

        return this.db.rawQuery(sql, null);
    }


    @Override
    public final long insertProduct(long shopID,
                                    String productName,
                                    String productDescription,
                                    long productType,
                                    long productStatus,
                                    double showPrice,
                                    double buyPrice,
                                    double stockPrice,
                                    double salePrice,
                                    String barcode,
                                    String image,
                                    long productUnit,
                                    long stockQty,
                                    long currency,
                                    long userId,
                                    String text) {
        // The key is the current time in milliseconds plus 0 to 999. The same value is returned so
        // the caller can point documents at the new product.
        long lPrimaryKey = System.currentTimeMillis() + (long) (Math.random() * 1000L);

        String insertProductSql = "insert into T_PRODUCT(_id, nShopID,sProductName,sProductDescription,nProductType,nProductStatus,fShowPrice,fBuyPrice,fStockPrice,fSalePrice,sBarcode,sImage,nProductUnit,nStockQty,nCurrency,nUserID,sText) VALUES("
                + lPrimaryKey + "," + shopID + ",?,?,"
                + productType + ","
                + productStatus + ","
                + showPrice + ","
                + buyPrice + ","
                + stockPrice + ","
                + salePrice + ",?,?,"
                + productUnit + ","
                + stockQty + ","
                + currency + ","
                + userId + ",?);";

        // Text fields are bound in the order name, description, barcode, image, text, matching the
        // five ? marks in the statement; numeric fields are written into the SQL directly.
        this.db.execSQL(insertProductSql, new Object[]{productName, productDescription, barcode, image, text});

        return lPrimaryKey;
    }

    /**
     * Builds, but does not run, the statement that applies a quantity change to the active T_STOCK
     * row for this warehouse and product: an update when such a row exists, otherwise an insert.
     * It reads T_STOCK, so it has to be called before the stock write it prepares.
     */
    private String buildStockSql(long transacType, long wareHouseId, long stockProductId, String stockProductName, double stockQty, long stockDirection, long productUnit, double stockPrice) {

        long nDateTime = System.currentTimeMillis();

        // For example, warehouse 3, product 1000 and shop 20 give 1023, and other triples can give
        // the same sum.
        long _id = wareHouseId + stockProductId + this.shopId;

        // Used only by the insert branch; for example, 5 units at 8.0 give 40.0.
        double dAmount = stockQty * stockPrice;

        // 转义商品名中的单引号
        String safeProductName = String.valueOf(stockProductName).replace("'", "''");

        String stockPriceSql = "select * from T_STOCK where nWarehouseID =" + wareHouseId + " and nProductID = " + stockProductId + " and sIsActive = 'Y'  and nShopID = " + this.shopId + ";";

        Cursor stockCursor = this.db.rawQuery(stockPriceSql, null);
        String stockSql;
        // Any active row for this warehouse, product and shop selects the update branch, which
        // reads the old quantity and price from that row.
        if (stockCursor.moveToFirst()) {
            double nQuantity = stockCursor.getDouble(stockCursor.getColumnIndex("nQuantity"));
            double fStockPrice = stockCursor.getDouble(stockCursor.getColumnIndex("fStockPrice"));
            // stockDirection is +1 or -1. With 10 on hand at 5.0 and 5 bought at 8.0, nTotalQty is
            // 15 and the price becomes the text "90.0/15.0", which SQLite evaluates to 6.0. For
            // transacType 100001 the old price stands in for the new one, so the price stays
            // unchanged. A total of 0 keeps the old price rather than dividing by it, and
            // fStockAmount is the old price times the new total.
            double nTotalQty = nQuantity + stockDirection * stockQty;
            // 新库存单价由数据库按 总金额/总数量 计算
            stockSql = "update T_STOCK set nQuantity = " + nTotalQty + ",sProductName = '" + safeProductName + "',fStockPrice="
                    + (nTotalQty == 0 ? String.valueOf(fStockPrice) : (nQuantity * fStockPrice + (transacType == 100001L ? fStockPrice : stockPrice) * stockQty * stockDirection) + "/" + nTotalQty)
                    + ",fStockAmount =" + fStockPrice * nTotalQty
                    + ",nDateTime =" + nDateTime
                    + ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nWarehouseID = " + wareHouseId + " and nProductID = " + stockProductId
                    + " and sIsActive = 'Y'  and nShopID = " + this.shopId + ";";
        } else {
            // This path is used when no active row exists for the warehouse and product in this
            // shop.
            // A sum that another row already holds as its id gets a new key instead.
            if (queryLong("select count(*) from T_STOCK where _id=?", new String[]{String.valueOf(_id)}, 0) > 0) {
                _id = createId();
            }
            // A new row takes the quantity and price as passed in and is marked active under the
            // helper's userId and shopId.
            stockSql = "insert into T_STOCK (_id, nWarehouseID, nProductID, sProductName, nQuantity, nProductUnit, fStockPrice, fStockAmount, nDateTime, sIsActive,nUserID,nShopID) values ("
                    + _id + "," + wareHouseId + "," + stockProductId + ",'" + safeProductName + "'," + stockQty + "," + productUnit + "," + stockPrice + "," + dAmount + "," + nDateTime + ",'Y', " + this.userId + "," + this.shopId + ");";
        }
        // Closed only after both branches, because the update branch reads its values from this
        // cursor.
        stockCursor.close();
        return stockSql;
    }

    /**
     * 记录进出货单据，并更新商品库存和仓库库存；库存不足时返回 false
     */
    private boolean recordPurchase(long shopID,
                                   long productTransacType,
                                   long productID,
                                   String productName,
                                   double productQty,
                                   long productUnit,
                                   double productPrice,
                                   double productFee,
                                   double productDocFee,
                                   long nPhysicalInventoryID,
                                   long userID,
                                   long buyerId,
                                   String sBPartnerContact,
                                   String sBPartnerMobile,
                                   long warehouseId,
                                   String sText,
                                   String nDateTime,
                                   String sOrderNo,
                                   String sItemNo,
                                   double discount) {

        // Milliseconds plus 0–999, kept above the last key handed out.
        long primarykey = createId();

        // The direction, the shop quantity, the shop price and the warehouse quantity are all read
        // before any write. The warehouse quantity falls back to the shop quantity when the
        // warehouse has no stock row.
        long nProductTransacType = this.getStringFieldValue(productTransacType);
        double productStockQty = this.getProductStockQty(productID);
        double productStockPrice = this.getProductStockPrice(productID);
        double nStockQty = this.getWarehouseStockQty(productID, warehouseId);
        this.getWarehouseStockPrice(productID, warehouseId);
        // A direction other than 300001 or 300002 leaves this at -1, and that value is what the
        // product update then writes as nStockQty.
        double stockQty = -1;

        // Nothing is written when either the shop quantity or the warehouse quantity would fall
        // below zero. For example, 4 on hand and 5 requested returns false.
        if (nProductTransacType == 300002L) { // 出库 判断商品数量
            if ((productStockQty - productQty < 0)
                    || (nStockQty - productQty < 0)) {
                return false;
            } else {
                stockQty = productStockQty - productQty;
            }
        } else if (nProductTransacType == 300001L) { // 入库
            // An inbound document can only be refused when a negative quantity would push either
            // total below zero. For example, 3 on hand and -5 returns false.
            if ((productStockQty + productQty < 0)
                    || (nStockQty + productQty < 0)) {
                return false;
            } else {
                stockQty = productStockQty + productQty;
            }
        }
        String stockQty1 = stockQty + " ";

        // nStockQty records the warehouse quantity from before this change, and fStockAmount is
        // the warehouse stock price times the quantity. fAmount and fReceived take productFee and
        // productDocFee, and nDateTime is written as given, without quotes.
        String insertProductDocSql = "insert into T_PRODUCTDOC(_id, nShopID,nProductTransacType,nStcokDirection,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,nbPartnerID,sBPartnerContact,sBPartnerMobile,nWarehouseID,sText,sOrderNo,sItemNo,fDiscount,nDateTime) VALUES("
                + primarykey + ","
                + shopID + ","
                + productTransacType + ","
                + nProductTransacType
                + "," + productID + ",?,"
                + productQty + ","
                + nStockQty + ","
                + productUnit + ","
                + productPrice + ","
                + productFee + ","
                + this.getWarehouseStockPrice(productID, warehouseId) * productQty + ","
                + productDocFee + ","
                + nPhysicalInventoryID + ","
                + userID + ","
                + buyerId + ",?,?,"
                + warehouseId + ",?,?,?,"
                + discount + ","
                + nDateTime
                + ");";

        // Stays empty, so T_PRODUCT keeps its price, unless a branch below sets it. The order of
        // the branches matters. A zero total quantity or two zero prices keep the current price.
        // Prices summing to zero, such as 1 against the -1 missing-row value, set the price to 0.
        // Only transaction type 100002 reaches the weighted average.
        String fStockPrice = "";
        if (productQty + productStockQty == 0) {
            fStockPrice = "fStockPrice = " + productStockPrice + ",";
        } else if (productPrice == 0 && productStockPrice == 0) {
            fStockPrice = "fStockPrice = " + productStockPrice + ",";
        } else if (productPrice + productStockPrice == 0) {
            fStockPrice = "fStockPrice = 0,";
        } else if (productTransacType == 100002L) {
            // For example, 10 on hand at 5.0 plus 5 at 8.0 gives (40 + 50) / 15 = 6.0.
            double dStockPrice = (productPrice * productQty + this.getProductStockPrice(productID) * productStockQty) / (productStockQty + productQty);
            fStockPrice = "fStockPrice = " + dStockPrice + ",";

        }
        // The product row is chosen with the shopID argument rather than this.shopId.
        String updateProductSql = "update T_PRODUCT set " + fStockPrice + "nStockQty=" + stockQty1 + " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = " + productID + " and nShopID = " + shopID + ";";

        // Outbound passes -1 and every other direction passes +1. The statement is built here so
        // that buildStockSql sees T_STOCK before the writes below.
        String stockSql = buildStockSql(productTransacType, warehouseId, productID, productName, productQty, (nProductTransacType == 300002L) ? -1 : 1, productUnit, productPrice);

        // Writes run in the order document, product, warehouse stock. No transaction is opened
        // here; the three writes are grouped by the transaction of the caller, importPurchaseList.
        db.execSQL(insertProductDocSql, new Object[]{productName, sBPartnerContact, sBPartnerMobile, sText, sOrderNo, sItemNo});
        db.execSQL(updateProductSql);
        // A warehouse id of 0 skips the T_STOCK change, leaving only the document and product
        // rows.
        if (warehouseId != 0) {
            db.execSQL(stockSql);
        }
        return true;
    }

    /**
     * All rows run in one transaction, so an exception on any row also discards the writes of
     * every earlier row. Each map holds its values as strings under keys such as productDocID,
     * bizType and ProductQty.
     */
    public final void importPurchaseList(Context context, List<HashMap<String, Object>> purchaseList) {
        this.db.beginTransaction();
        try {
            for (int i = 0; i < purchaseList.size(); i++) {
                HashMap<String, Object> purchaseDoc = new HashMap<>();
                HashMap<String, Object> purchase = purchaseList.get(i);
                // Long.parseLong on a missing or non-numeric entry throws, and that ends the whole
                // import through the catch below.
                long productDocID = Long.parseLong((String) purchase.get("productDocID"));
                String orderNo = (String) purchase.get("orderNo");
                String bizType = (String) purchase.get("bizType");
                long bPartnerID = Long.parseLong((String) purchase.get("bPartnerID"));
                long warehouseID = Long.parseLong((String) purchase.get("warehouseID"));
                String nDateTime = (String) purchase.get("nDateTime");
                String contact = (String) purchase.get("contact");
                String contactMobile = (String) purchase.get("contactMobile");

                String discount = (String) purchase.get("discount");
                String productUnit = (String) purchase.get("Unit");
                // The discount is a percentage that defaults to 100 for an empty string. A null
                // discount throws instead.
                double docDiscount = 100D;
                if (!discount.equals("")) {
                    docDiscount = Double.parseDouble(discount);
                }

                String itemNo = (String) purchase.get("itemNo");
                String productID = (String) purchase.get("ProductID");
                String productName = (String) purchase.get("ProductName");
                String barcode = (String) purchase.get("Barcode");
                String productQty = (String) purchase.get("ProductQty");
                String fPrice = (String) purchase.get("Price");
                String fAmount = (String) purchase.get("Amount");
                String received = (String) purchase.get("received");
                String text = (String) purchase.get("sText");
                // Both fees are scaled by the discount; for example, Amount 200 with discount 90
                // gives productFee 180.0.
                double productFee = Double.parseDouble(fAmount) * docDiscount / 100;
                double productDocFee = Double.parseDouble(received) * docDiscount / 100;
                // An id equal to the s_iidValue resource, or an empty id, takes the branch that
                // creates the product first. Any other value is parsed as an existing product id.
                if (productID.equals(context.getString(R.string.s_iidValue))
                        || productID == context.getString(R.string.s_iidValue)
                        || productID.equals("")) {
                    long shopID = this.shopId;
                    long productTransacType = Long.parseLong(bizType);
                    double productQty_ = Double.parseDouble(productQty);
                    long productUnit_ = Long.parseLong(productUnit);
                    double productPrice = Double.parseDouble(fPrice);
                    long nPhysicalInventoryID = Long.parseLong(context.getString(R.string.default_nPhysicalInventoryID));
                    long userID = this.userId;
                    if (-1 > 0) {
                        long primarykey = System.currentTimeMillis() + (long) Math.random() * 1000L;

                        long nProductTransacType = this.getStringFieldValue(productTransacType);
                        long currentTime = System.currentTimeMillis();
                        double nStockQty = this.getWarehouseStockQty(-1, warehouseID);
                        double fStockAmount = this.getWarehouseStockPrice(-1, warehouseID) * productQty_;
                        double productStockQty = this.getProductStockQty(-1);
                        double productStockPrice = this.getProductStockPrice(-1);
                        double stockQty = -1;

                        String insertProductDocSql = "insert into T_PRODUCTDOC(_id, nShopID,nProductTransacType,nStcokDirection,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,nbPartnerID,sBPartnerContact,sBPartnerMobile,nWarehouseID,sText,sOrderNo,sItemNo,fDiscount,nDateTime) VALUES("
                                + primarykey + ","
                                + shopID + ","
                                + productTransacType + ","
                                + nProductTransacType
                                + "," + -1 + ",'"
                                + productName + "',"
                                + productQty_ + ","
                                + nStockQty + ","
                                + productUnit_ + ","
                                + productPrice + ","
                                + productFee + ","
                                + fStockAmount + ","
                                + productDocFee + ","
                                + nPhysicalInventoryID + ","
                                + userID + ","
                                + bPartnerID + ",'"
                                + contact + "','"
                                + contactMobile + "',"
                                + warehouseID + ",'"
                                + nDateTime + "','"
                                + orderNo + "','"
                                + itemNo + "',"
                                + docDiscount + ","
                                + currentTime
                                + ");";

                        if (nProductTransacType == 300002L) {
                            if (productStockQty - productQty_ <= 0) {
                                stockQty = 0;
                            } else {
                                stockQty = productStockQty - productQty_;
                            }
                        } else {
                            if (productStockQty + productQty_ <= 0) {
                                stockQty = 0;
                            } else {
                                stockQty = productStockQty + productQty_;
                            }
                        }
                        String stockQty1 = stockQty + " ";

                        String updateProductSql = "update T_PRODUCT set " + "nStockQty=" + stockQty1 + " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = " + -1 + " and nShopID = " + shopID + ";";

                        String stockSql = buildStockSql(productTransacType, warehouseID, -1, productName, productQty_, (nProductTransacType == 300002L) ? -1 : 1, productUnit_, productPrice);

                        db.execSQL(insertProductDocSql);
                        db.execSQL(updateProductSql);
                        if (warehouseID != 0) {
                            db.execSQL(stockSql);
                        }
                    } else {
                        // 商品不存在时先新建商品，再记录单据
                        long insertProduct = this.insertProduct(shopID, productName, "", this.defaultProductType, this.defaultProductStatus,
                                productPrice, productPrice, productPrice, productPrice, barcode, "", productUnit_, 0, this.defaultCurrency, userID, nDateTime);
                        // The key returned by insertProduct links the document and stock rows to
                        // the product just created. That product starts with stock 0, productPrice
                        // as all four prices and nDateTime as its text, so the imported quantity
                        // is added to zero.
                        this.recordPurchase(shopID, productTransacType, insertProduct, productName, productQty_, productUnit_, productPrice, productFee, productDocFee, nPhysicalInventoryID, userID, bPartnerID, contact, contactMobile, warehouseID, text, nDateTime, orderNo, itemNo, docDiscount);
                    }
                } else {
                    // A false return for short stock writes nothing for this row, and the loop
                    // goes on with the next map.
                    this.recordPurchase(this.shopId, Long.parseLong(bizType), Long.parseLong(productID), productName, Double.parseDouble(productQty), Long.parseLong(productUnit),
                            Double.parseDouble(fPrice), productFee, productDocFee,
                            Long.parseLong(context.getString(R.string.default_nPhysicalInventoryID)),
                            this.userId, bPartnerID, contact, contactMobile, warehouseID, text, nDateTime, orderNo, itemNo, docDiscount);
                }

            }
            // Marking the transaction successful before endTransaction is what commits every row
            // written in the loop.
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back the batch. The helper is then
            // closed and the method returns, so the endTransaction below does not run a second
            // time.
            this.db.endTransaction();
            this.close();
            e.printStackTrace();
            return;
        }
        this.db.endTransaction();
    }

    
    /**
     * Binds the three text values, raises nUpdateFlag by 2 and returns true whether or not a
     * document with that id exists in this shop.
     */
    public final boolean updateDocContact(long docId, String contact, String contactMobile, String text) {
        String sql = "update [T_PRODUCTDOC] set ";


        sql += "[sBPartnerContact]=?,";
        sql += "[sBPartnerMobile]=?,";

        sql += "[sText]=?";

        sql += ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where [_id]=" + docId + "  and [T_PRODUCTDOC].[nShopID]=" + this.shopId + " ";

        db.execSQL(sql, new Object[]{contact, contactMobile, text});

        return true;
    }

    
    /**
     * True when the shop has at least one product but no T_STOCK rows at all. Only whether each
     * count is zero matters, so limit 10 just bounds the reads.
     */
    public final boolean hasProductWithoutStock() {
        String sqlPro = "select * from T_PRODUCT where nShopID =" + this.shopId + " limit 10;";
        String sqlStock = "select * from T_STOCK where nShopID =" + this.shopId + " limit 10;";
        Cursor curPro = this.db.rawQuery(sqlPro, null);
        Cursor curStock = this.db.rawQuery(sqlStock, null);
        if (curPro.getCount() > 0 && curStock.getCount() == 0) {
            curPro.close();
            curStock.close();
            return true;
        } else {
            curPro.close();
            curStock.close();
            return false;
        }
    }

    @Override
    public final boolean hasEnoughStock(long warehouseId, long productId, double qty) {
        // Unlike getWarehouseStockQty, this does not fall back to the shop quantity: a warehouse
        // without an active row gives false. Equality counts as enough, so 3 on hand against qty 3
        // returns true.
        String sql = "select * from T_STOCK where nWarehouseID= " + warehouseId + " and nProductID=" + productId + " and nShopID=" + this.shopId + " and sIsActive= 'Y' ;";
        Cursor cur = db.rawQuery(sql, null);
        boolean enough = false;
        if (cur.moveToFirst()) {
            double stockQty = cur.getDouble(cur.getColumnIndex("nQuantity"));
            enough = stockQty >= qty;
        }
        cur.close();
        return enough;
    }

    /**
     * 供应商是否存在
     */
    
    public final Cursor queryBPartner(long partnerId) {
        // Matches only active partners of this shop. An empty cursor means no match, and the
        // caller closes the cursor.
        String sql = "select * from T_BPARTNER where [_id]=" + partnerId + " and nShopID=" + this.shopId + " and bIsActive =  'Y' ";

        return this.db.rawQuery(sql, null);
    }

    /**
     * 仓库是否存在
     */
    
    public final Cursor queryWarehouse(long warehouseId) {
        // Matches only active warehouses of this shop; the caller closes the returned cursor.
        String sql = "select * from T_WAREHOUSE where [_id]=" + warehouseId + " and nShopID=" + this.shopId + " and sIsActive =  'Y' ";

        return this.db.rawQuery(sql, null);
    }

    /**
     * 查询默认仓，0: 默认入库仓，1: 默认出库仓
     */
    
    public final Cursor queryDefaultWarehouses(long isDefaultMove) {
        String wareHouseSql = "select * from T_WAREHOUSE where nShopID=" + this.shopId + " and sIsActive =  'Y' ";

        // 0 adds the move-in filter and 1 the move-out filter. Any other value returns every
        // active warehouse of the shop.
        if (isDefaultMove == 0) {
            wareHouseSql += " and sIsDefaultMoveIn = 'Y'";
        } else if (isDefaultMove == 1) {
            wareHouseSql += " and sIsDefaultMoveOut = 'Y'";
        }


        return this.db.rawQuery(wareHouseSql, null);
    }
}
