/*
 * Highlights the move tab, then opens a blank stock move form; unlike the create button, it logs
 * no analytics event.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.R;

/** “移库”页签：打开调拨单，选调出、调入仓库后移一个或多个产品 */
final class DirectSaveListener implements View.OnClickListener
{
  final StockMove stockMove;

  DirectSaveListener(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void onClick(View paramView)
  {
    StockMove.highlightTabButton(this.stockMove, R.id.sm_moveStockButton);
    this.stockMove.startActivity(new Intent(this.stockMove, StockMove_details.class));
  }
}
