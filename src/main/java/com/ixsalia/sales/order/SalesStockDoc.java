/*
 * Subclass of ProductDocDao that adds nothing beyond its Context constructor.
 */
package com.ixsalia.sales.order;

import android.content.Context;

import com.ixsalia.stock2.ProductDocDao;

public final class SalesStockDoc extends ProductDocDao
{
  public SalesStockDoc(Context paramContext)
  {
    super(paramContext);
  }
}
