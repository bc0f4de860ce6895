/*
 * Opens the order details screen for the tapped move record, passing the record's row id as
 * recordID.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.milestone.orderdetails;

/** 点击调拨记录：打开单据明细 */
final class ChargeDirectHandler implements AdapterView.OnItemClickListener
{
  final StockMove stockMove;

  ChargeDirectHandler(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter item is a Cursor already moved to the tapped row, so _id is read from that row;
    // the column index is looked up by name on each tap.
    Cursor localCursor = (Cursor) paramAdapterView.getItemAtPosition(paramInt);
    Intent localIntent = new Intent(this.stockMove, orderdetails.class);
    localIntent.putExtra("recordID", localCursor.getLong(localCursor.getColumnIndex("_id")));
    this.stockMove.startActivity(localIntent);
  }
}
