/*
 * Computes two totals for the stock list header on a background thread: the summed quantity and
 * the summed quantity times stock price. onPreExecute sets the list's loading flag. doInBackground
 * builds one aggregate query over the current shop's active stock rows and binds the optional
 * filters in the same order as their placeholders. onPostExecute clears the flag and writes both
 * sums with two decimals.
 */
package com.ixsalia.stock;

import android.database.Cursor;
import android.os.AsyncTask;

import com.ixsalia.milestone.DatabaseHelper;

import java.util.ArrayList;

/**
 * 计算库存列表表头的合计数量和库存金额。参数：搜索文本、产品类别 id（空为不限）、仓库 id（"0" 为全部）。
 */
final class StockSearchTask extends AsyncTask<String, Void, double[]>
{
  final StockList stockList;

  StockSearchTask(StockList paramStockList)
  {
    this.stockList = paramStockList;
  }

  @Override
  protected final void onPreExecute()
  {
    this.stockList.loading = true;
  }

  @Override
  protected final double[] doInBackground(String... params)
  {
    DatabaseHelper databaseHelper = new DatabaseHelper(this.stockList);
    // The inner joins drop rows whose warehouse is inactive or whose product has status 600003.
    // When nothing matches, sum() gives NULL in the single result row.
    String sql = "select sum(s.nQuantity), sum(s.nQuantity*s.fStockPrice) from T_STOCK s"
        + " inner join T_WAREHOUSE w on w._id=s.nWarehouseID and w.sIsActive='Y'"
        + " inner join T_PRODUCT p on p._id=s.nProductID and p.nProductStatus<>600003"
        + " where s.sIsActive='Y' and s.nShopID=?";
    ArrayList<String> args = new ArrayList<String>();
    args.add(String.valueOf(databaseHelper.shopId));
    // The search text matches the name or sText as a substring, so the pattern is added twice,
    // once for each placeholder.
    if (params[0] != null && params[0].length() > 0)
    {
      sql += " and (p.sProductName like ? or p.sText like ?)";
      args.add("%" + params[0] + "%");
      args.add("%" + params[0] + "%");
    }
    // An empty value or "0" means no filter. For example, params {"", "0", "7"} bind only the shop
    // id and warehouse 7.
    if (params[1] != null && params[1].length() > 0 && !params[1].equals("0"))
    {
      sql += " and p.nProductType=?";
      args.add(params[1]);
    }
    if (params[2] != null && params[2].length() > 0 && !params[2].equals("0"))
    {
      sql += " and s.nWarehouseID=?";
      args.add(params[2]);
    }
    Cursor cursor = databaseHelper.database.rawQuery(sql, args.toArray(new String[args.size()]));
    // Stays {0, 0} if the cursor has no row.
    double[] sums = new double[2];
    if (cursor.moveToFirst())
    {
      sums[0] = cursor.getDouble(0);
      sums[1] = cursor.getDouble(1);
    }
    cursor.close();
    databaseHelper.close();
    return sums;
  }

  @Override
  protected final void onPostExecute(double[] sums)
  {
    this.stockList.loading = false;
    this.stockList.stockQtySum.setText(String.format("%.2f", sums[0]));
    this.stockList.stockPriceSum.setText(String.format("%.2f", sums[1]));
  }
}
