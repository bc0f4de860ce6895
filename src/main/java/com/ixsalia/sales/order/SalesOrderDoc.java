/*
 * Provides the helpers that build, check and save product transaction documents stored as lists of
 * string-keyed maps. applyDiscount stamps header values onto every item and scales prices,
 * saveOrder validates such a list and writes it in one database transaction through saveAll, and
 * saveStockChanges turns edited warehouse stock and price values into adjustment documents that it
 * passes to saveOrder. The remaining static helpers look up last prices, product data and stock
 * availability. All of them share the static context and the BaseDao.database connection, and each
 * one opens and closes its own DAO or manager.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class SalesOrderDoc extends SalesTotalCalculator
{
  public String orderNo2;
  public String smsSignature;

  public SalesOrderDoc(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Returns the given price unless the history-price setting is on and a stored document for this
   * shop, product and partner is found. The newest row by nDateTime wins, and its fSpareField1 is
   * preferred over fPrice when nonzero; applyDiscount stores the undiscounted price there, so a
   * row with fPrice 90 and fSpareField1 100 yields "100". With no row the placeholder "0.00" keeps
   * the caller's price.
   */
  public static String resolveLastPrice(String price, long productID, long vcID)
  {
    AppPreferences localAppPreferences = new AppPreferences(context);
    boolean bool = localAppPreferences.isHistoryPriceConf();
    localAppPreferences.clearCachedPrefs();
    if (bool)
    {
      ProductDocDao localProductDocDao = new ProductDocDao(context);
      String[] arrayOfString = new String[3];
      arrayOfString[0] = localProductDocDao.getShopId();
      arrayOfString[1] = ""+productID;
      arrayOfString[2] = ""+vcID;
      Cursor localCursor = BaseDao.database.rawQuery("select  (case when fSpareField1 != 0 then fSpareField1 else fPrice end) as fPrice from T_PRODUCTDOC where nShopID =? and nProductID=? and nBPartnerID=?  and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) order by nDateTime desc;", arrayOfString);
      String lastPrice;
      if (localCursor.moveToFirst())
      {
        lastPrice = localCursor.getString(localCursor.getColumnIndex("fPrice"));
        localCursor.close();
      }
      else
      {
        localCursor.close();
        lastPrice = "0.00";
      }
      localProductDocDao.release();
      // the last price is only used for a known business partner
      if ((!lastPrice.equals("0.00")) && (vcID != 0))
        price = lastPrice;
    }
    return price;
  }

  // headers: order no, contact, mobile, discount, text, received, date, partner id, transaction type, warehouse name
  public static ArrayList<HashMap<String, Object>> applyDiscount(ArrayList<HashMap<String, Object>> items, String[] headers)
  {
    if ((headers[3] == null) || (headers[3].equals("")))
      headers[3] = "100";
    double discount = Double.parseDouble(headers[3]);
    int i = 0;
    for (HashMap<String, Object> localHashMap : items)
    {
      localHashMap.put("sOrderNo", headers[0]);
      localHashMap.put("sBPartnerContact", headers[1]);
      localHashMap.put("sBPartnerMobile", headers[2]);
      localHashMap.put("fDiscount", headers[3]);
      localHashMap.put("nDateTime", headers[6]);
      localHashMap.put("nBPartnerID", headers[7]);
      localHashMap.put("nProductTransacType", headers[8]);
      if ((headers.length >= 10) && (headers[9] != null))
        localHashMap.put("sWarehouseName", headers[9]);
      double price = Double.valueOf((String)localHashMap.get("fPrice"));
      double amount = Double.valueOf((String)localHashMap.get("fAmount"));
      localHashMap.put("fPrice", String.valueOf(price * discount / 100.0D));
      localHashMap.put("fAmount", String.valueOf(amount * discount / 100.0D));
      localHashMap.put("fSpareField1", String.valueOf(price));
      // only the first item carries the received amount
      if (i == 0)
        localHashMap.put("fReceived", headers[5]);
      else
        localHashMap.put("fReceived", "0");
      localHashMap.put("sText", headers[4]);
      i++;
      // Item numbers are 1-based because the counter is incremented before it is stored.
      localHashMap.put("sItemNo", String.valueOf(i));
    }
    return items;
  }

  /**
   * Writes the type code and a new order number built as prefix, user phone and a 14-digit
   * yyyyMMddHHmmss timestamp joined by hyphens.
   */
  private static void fillOrderHeader(HashMap<String, Object> item, String transactionType, SimpleDateFormat dateFormat)
  {
    item.put("nProductTransacType", transactionType);
    String prefix = OrderNoSettings.getOrderNoPrefix(context, transactionType);
    String time = dateFormat.format(new Date());
    AppPreferences localAppPreferences = new AppPreferences(context);
    String orderNo = prefix + "-" + localAppPreferences.getUserPhone("") + "-" + time;
    localAppPreferences.clearCachedPrefs();
    item.put("sOrderNo", orderNo);
  }

  /**
   * Checks whether StockManager allows moving qty of the product in the warehouse; oper gives the
   * direction. Empty strings count as "0", and any value that does not parse makes the method
   * return false. The arguments must not be null because equals is called on each one.
   */
  public static boolean updateStock(String productID, String qty, String warehouseID, int oper)
  {
    if (productID.equals(""))
      productID = "0";
    if (qty.equals(""))
      qty = "0";
    if (warehouseID.equals(""))
      warehouseID = "0";
    double d;
    long l1;
    long l2;
    try
    {
      d = Double.parseDouble(qty);
      l1 = Long.parseLong(productID);
      l2 = Long.parseLong(warehouseID);
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
      return false;
    }
    StockManager localStockManager = new StockManager(context);
    if (localStockManager.canDeduct(l1, l2, d, oper))
    {
      localStockManager.close();
      return true;
    }
    localStockManager.close();
    return false;
  }

  public final boolean hasEnoughStock(ArrayList<HashMap<String, Object>> items)
  {
    for (HashMap<String, Object> item : items)
    {
      String type = (String)item.get("nProductTransacType");
      // Types 100002 and 100015 pass oper 1 and every other type passes -1; the loop stops at the
      // first item whose check fails.
      int oper = (type.equals("100002") || type.equals("100015")) ? 1 : -1;
      if (!updateStock((String)item.get("nProductID"), (String)item.get("nProductQty"), (String)item.get("nWarehouseID"), oper))
        return false;
    }
    return true;
  }

  /**
   * Returns 0 if either string fails to parse, because both factors start at zero and a failure on
   * a skips parsing b.
   */
  public static double multiply(String a, String b)
  {
    double d1 = 0.0D;
    double d2 = 0.0D;
    try
    {
      d2 = Double.parseDouble(a);
      d1 = Double.parseDouble(b);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return d2 * d1;
  }

  /**
   * Joins the product with its unit name, which is either the shared row in the default language
   * (null nShopID) or the shop's own row. The result always has six entries in the order barcode,
   * name, sale price, buy price, unit id and unit name, and all six are empty strings when no
   * product matches.
   */
  public static String[] loadProductInfo(long id)
  {
    ProductManager localProductManager = new ProductManager(context);
    AppPreferences localAppPreferences = new AppPreferences(ProductManager.context);
    String sql = "SELECT [T_PRODUCT].[_id], [T_PRODUCT].[sBarcode], [T_PRODUCT].[sProductName], [T_PRODUCT].[fStockPrice], [T_PRODUCT].[fBuyPrice], [T_PRODUCT].[fSalePrice], [T_STRING].[sFieldName] as sProductUnit,[T_PRODUCT].[nStockQty], [T_PRODUCT].[nProductUnit]  FROM [T_PRODUCT] INNER JOIN [T_STRING] ON [T_PRODUCT].[nProductUnit] = [T_STRING].[_id]  and (([T_STRING].[sText] like '" + localAppPreferences.getDefaultLanguage() + "' and T_STRING.nShopID is null) or (T_STRING.nShopID=" + localProductManager.getShopId() + "))" + "where [T_PRODUCT].[_id]=" + id + " and [T_PRODUCT].[nShopID]=" + localProductManager.getShopId() + " ";
    localAppPreferences.clearCachedPrefs();
    Cursor localCursor = BaseDao.database.rawQuery(sql, null);
    String barcode = "";
    String productName = "";
    String salePrice = "";
    String buyPrice = "";
    String unitId = "";
    String unitName = "";
    if (localCursor.moveToFirst())
    {
      barcode = localCursor.getString(localCursor.getColumnIndex("sBarcode"));
      productName = localCursor.getString(localCursor.getColumnIndex("sProductName"));
      salePrice = localCursor.getString(localCursor.getColumnIndex("fSalePrice"));
      buyPrice = localCursor.getString(localCursor.getColumnIndex("fBuyPrice"));
      unitId = localCursor.getString(localCursor.getColumnIndex("nProductUnit"));
      unitName = localCursor.getString(localCursor.getColumnIndex("sProductUnit"));
    }
    localCursor.close();
    localProductManager.close();
    return new String[] { barcode, productName, salePrice, buyPrice, unitId, unitName };
  }

  public static void warnLowSellPrice(String strProductId, String strSellPrice)
  {
    ProductTransactionDb localProductTransactionDb = new ProductTransactionDb(context);
    Cursor localCursor = localProductTransactionDb.queryProduct(strProductId);
    try
    {
      // Shows a warning only when the product row exists and its stock price exceeds the sell
      // price; a non-numeric sell price is caught and shows nothing.
      if ((localCursor.moveToFirst()) && (localCursor.getDouble(localCursor.getColumnIndex("fStockPrice")) > Double.parseDouble(strSellPrice)))
        Toast.makeText(context, context.getString(R.string.s_sellPriceIsMuchLow), 300).show();
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    localCursor.close();
    localProductTransactionDb.close();
  }

  /**
   * d1 is the divisor and d2 the dividend, so safeDivide("4", "10") returns 2.5. A parse failure
   * shows a toast and sets the dividend to 0, so the result is then 0.
   */
  public static double safeDivide(String d1, String d2)
  {
    double d1a = 0.0D;
    double d2a;
    try
    {
      d1a = Double.parseDouble(d1);
      d2a = Double.parseDouble(d2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Toast.makeText(context, context.getString(R.string.sales_new_numberFormatError), 2000).show();
      d2a = 0.0D;
    }
    // a divisor close to zero leaves the dividend unchanged
    if (d1a < 1.0E-03D)
      return d2a;
    return d2a / d1a;
  }

  public static boolean isNotEmpty(String str)
  {
    // True only for a non-null, non-empty string.
    return (str != null) && (!str.equals("")) && (str.length() != 0);
  }

  /**
   * Order number, partner and type are read from the first item only, and the totals are taken
   * over the whole list. With partner "0" and type 100001, 100015, 100002 or 100016, received must
   * equal amount; for example, an amount of 50.00 with 30.00 received shows an error toast and
   * returns false. nBPartnerID and nProductTransacType must be present in the first item because
   * equals is called on them.
   */
  public final boolean saveOrder(ArrayList<HashMap<String, Object>> orders)
  {
    int i;
    if (orders.size() == 0)
    {
      Toast.makeText(context, context.getString(R.string.sales_new_noItem), 1000).show();
      i = 0;
    }
    else
    {
      HashMap<String, Object> localHashMap = orders.get(0);
      String orderNo = (String)localHashMap.get("sOrderNo");
      String amount = sumAmount(orders)+"";
      String received = sumReceived(orders)+"";
      Log.i("tag", "sAmount:" + amount + ", sReceived:" + received);
      String partnerId = (String)localHashMap.get("nBPartnerID");
      String transactionType = (String)localHashMap.get("nProductTransacType");
      if ((orderNo != null) && (!orderNo.equals("")) && (orderNo.length() != 0))
      {
        // without a business partner the order has to be paid in full
        if (partnerId.equals("0"))
        {
          if ((transactionType.equals("100001")) && (!CommonUtil.isNumericEqual(received, amount)))
          {
            Toast.makeText(context, context.getString(R.string.sales_new_nobparter_error), 1000).show();
            i = 0;
          }
          else if ((transactionType.equals("100015")) && (!CommonUtil.isNumericEqual(received, amount)))
          {
            Toast.makeText(context, context.getString(R.string.purchases_return_new_nobparter_error), 1000).show();
            i = 0;
          }
          else if ((transactionType.equals("100002")) && (!CommonUtil.isNumericEqual(received, amount)))
          {
            Toast.makeText(context, context.getString(R.string.purchases_new_nobparter_error), 1000).show();
            i = 0;
          }
          else if ((transactionType.equals("100016")) && (!CommonUtil.isNumericEqual(received, amount)))
          {
            Toast.makeText(context, context.getString(R.string.purchases_return_new_nobparter_error), 1000).show();
            i = 0;
          }
          else
          {
            i = 1;
          }
        }
        else
        {
          i = 1;
        }
      }
      else
      {
        Toast.makeText(context, context.getString(R.string.sales_new_inputNecessaryHeaderValueMsg), 1000).show();
        i = 0;
      }
    }
    if (i == 0)
      return false;
    try
    {
      // saveAll runs inside one transaction, so ending it without setTransactionSuccessful rolls
      // back every row written when saveAll returns false or throws.
      BaseDao.database.beginTransaction();
      if (!saveAll(orders))
      {
        BaseDao.database.endTransaction();
        return false;
      }
      BaseDao.database.setTransactionSuccessful();
      BaseDao.database.endTransaction();
      return true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      BaseDao.database.endTransaction();
      return false;
    }
  }

  // creates stock and price adjustment documents for every warehouse whose values changed
  public final boolean saveStockChanges(ArrayList<HashMap<String, String>> stocks, String productId, String productName, String productUnitId)
  {
    ArrayList<HashMap<String, Object>> localArrayList = new ArrayList<HashMap<String, Object>>();
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    int i = stocks.size();
    for (int j = 0; j < i; j++)
    {
      HashMap<String, String> localHashMap1 = stocks.get(j);
      double d1 = 0.0D;
      double d2 = 0.0D;
      double d3 = 0.0D;
      try
      {
        d1 = Double.parseDouble(localHashMap1.get("dStock_old"));
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
      try
      {
        d2 = Double.parseDouble(localHashMap1.get("dPrice_old"));
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
      try
      {
        d3 = Double.parseDouble(localHashMap1.get("dStock"));
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
      double d4;
      try
      {
        d4 = Double.parseDouble(localHashMap1.get("dPrice"));
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
        d4 = 0.0D;
      }
      double d5 = CommonUtil2.subtract(Double.valueOf(d3), Double.valueOf(d1));
      double d6 = CommonUtil2.subtract(Double.valueOf(d4), Double.valueOf(d2));
      if ((d5 != 0.0D) || (d6 != 0.0D))
      {
        HashMap<String, Object> localHashMap2 = new HashMap<String, Object>();
        localHashMap2.put("nBPartnerID", "0");
        localHashMap2.put("fDiscount", "100");
        localHashMap2.put("nDateTime", System.currentTimeMillis()+"");
        localHashMap2.put("nProductID", productId);
        localHashMap2.put("nWarehouseID", localHashMap1.get("warehouse_id"));
        localHashMap2.put("sProductName", productName);
        localHashMap2.put("nProductUnit", productUnitId);
        if (d5 != 0.0D)
        {
          // A quantity rise gives type 100004 and a fall gives 100005; the quantity is the
          // absolute change, priced at the old price.
          String str2 = d5 > 0.0D ? "100004" : "100005";
          localHashMap2.put("nProductQty", CommonUtil2.formatNumberDetailed(context, Double.valueOf(Math.abs(d5)), false, false));
          localHashMap2.put("fPrice", CommonUtil2.formatNumberDetailed(context, Double.valueOf(d2), true, false));
          String str4 = CommonUtil2.formatNumberDetailed(context, Double.valueOf(Math.abs(d2 * d5)), true, false);
          localHashMap2.put("fAmount", str4);
          // fReceived is set equal to fAmount so the document counts as fully settled with partner
          // "0".
          localHashMap2.put("fReceived", str4);
          fillOrderHeader(localHashMap2, str2, localSimpleDateFormat);
          localArrayList.add(localHashMap2);
        }
        if (d6 != 0.0D)
        {
          String str1 = d6 > 0.0D ? "100019" : "100020";
          // The clone shares the base fields, and every key the quantity document set, including
          // the type and order number, is overwritten below.
          HashMap<String, Object> localHashMap3 = (HashMap<String, Object>)localHashMap2.clone();
          // A price document covers the full new stock, valued at the absolute price change.
          localHashMap3.put("nProductQty", CommonUtil2.formatNumberDetailed(context, Double.valueOf(d3), false, false));
          localHashMap3.put("fPrice", CommonUtil2.formatNumberDetailed(context, Double.valueOf(Math.abs(d6)), true, false));
          String str5 = CommonUtil2.formatNumberDetailed(context, Double.valueOf(Math.abs(d6 * d3)), true, false);
          localHashMap3.put("fAmount", str5);
          localHashMap3.put("fReceived", str5);
          fillOrderHeader(localHashMap3, str1, localSimpleDateFormat);
          localArrayList.add(localHashMap3);
        }
      }
    }
    if (localArrayList.size() == 0)
      return true;
    return saveOrder(localArrayList);
  }

  @Override
  public final double sumAmount(List<HashMap<String, Object>> entities)
  {
    double d = 0.0D;
    int i = 0;
    try
    {
      for (; i < entities.size(); i++)
      {
        new HashMap<String, Object>();
        d += Double.valueOf((String)entities.get(i).get("fAmount"));
      }
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    return Math.round(100.0D * d) / 100.0D;
  }

  protected final boolean isSupported()
  {
    return true;
  }

  @Override
  public final boolean existsOrder(String orderNo)
  {
    ProductTransactionDb localProductTransactionDb = new ProductTransactionDb(context);
    boolean bool = localProductTransactionDb.hasOrderNo(orderNo);
    localProductTransactionDb.close();
    return bool;
  }

  @Override
  public final double sumReceived(List<HashMap<String, Object>> receives)
  {
    double d = 0.0D;
    int i = 0;
    try
    {
      for (; i < receives.size(); i++)
      {
        new HashMap<String, Object>();
        d += Double.valueOf((String)receives.get(i).get("fReceived"));
      }
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    return Math.round(100.0D * d) / 100.0D;
  }

  @Override
  public final String getStringValue(String paramString)
  {
    String value = "0";
    String sql = "select * from T_STRING where [_id]=?";
    Cursor localCursor = BaseDao.database.rawQuery(sql, new String[] { String.valueOf(paramString) });
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      value = localCursor.getString(localCursor.getColumnIndex("sFieldValue"));
    }
    localCursor.close();
    return value;
  }
}
