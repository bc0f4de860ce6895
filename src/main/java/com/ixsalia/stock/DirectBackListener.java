/*
 * Logs a create event to analytics and opens a blank stock move form; unlike the move tab, it
 * changes no tab highlight.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** 新建调拨：打开 StockMove_details */
final class DirectBackListener implements View.OnClickListener
{
  final StockMove stockMove;

  DirectBackListener(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockMove, "ixsalia_android_stock_move_create");
    this.stockMove.startActivity(new Intent(this.stockMove, StockMove_details.class));
  }
}
