/*
 * Handles the confirm button of a dialog that clears stock selections on the activity reached
 * through the handler. If the cursor's row count differs from the number of selected entries, only
 * the selected rows in the cursor are removed, and their amounts are taken off the running total.
 * If the counts match, the whole selection and total are reset and the list is reloaded. In both
 * cases the select-all box is unchecked and the summary is refreshed last.
 */
package com.ixsalia.modules;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class ClearStockListener implements DialogInterface.OnClickListener {
  final StockSelectAllListener handler;

  ClearStockListener( StockSelectAllListener handler2 ) {
    handler = handler2;
  }

  @Override
  public final void onClick( DialogInterface dialogInterface, int i ) {
    // Example: with 3 cursor rows and 5 selected entries the counts differ, so only those 3 rows
    // are looked up and removed.
    if( handler.activity.cursor.getCount() != handler.activity.selectedItems.length() ) {
      // Deselect only the rows of the current cursor
      handler.activity.cursor.moveToFirst();
      for( int row = 0; row < handler.activity.cursor.getCount(); row++ ) {
        String productId = handler.activity.cursor.getString( handler.activity.cursor.getColumnIndex( handler.activity.keyColumn ));
        try {
          if( handler.activity.selectedItems.has( productId )) {
            // A JSONException while reading the amount under amountKey only logs, and that row
            // stays selected.
            double amount = handler.activity.selectedItems.getJSONObject( productId ).getDouble( handler.activity.amountKey );
            handler.activity.totalAmount -= amount;
            handler.activity.selectedItems.remove( productId );
          }
        } catch( JSONException json ) {
          json.printStackTrace();
        }
        // Runs on every pass, even after a JSON failure, so the loop always moves on to the next
        // row.
        handler.activity.cursor.moveToNext();
      }
      handler.activity.selectAllCheckable.setChecked( false );
    } else {
      handler.activity.selectedItems = new JSONObject();
      handler.activity.totalAmount = 0.0;
      handler.activity.loaded = false;
      // An already empty search text is reapplied directly; otherwise the search field is emptied
      // instead.
      if( "".equals( handler.activity.searchText )) {
        handler.activity.applyFilter( handler.activity.searchText );
      } else {
        handler.activity.searchEdit.setText( "" );
      }
      handler.activity.selectAllCheckable.setChecked( false );
    }
    handler.activity.updateSummary();
  }
}
