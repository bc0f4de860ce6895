/*
 * Toggles a select-all mode on the stock multiselection activity. With nothing selected it shows a
 * short toast, and with every item already selected it does nothing. Otherwise it flips the loaded
 * flag, reloads the list and sets the select-all row and checkbox to match the new flag.
 */
package com.ixsalia.modules;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class SelectAllToggleListener implements View.OnClickListener {
  final StockMultiselectionActivity activity;

  SelectAllToggleListener( StockMultiselectionActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onClick( View v ) {
    if( activity.selectedItems.length() == 0 ) {
      Toast.makeText( activity, R.string.choose_goods_firstly, Toast.LENGTH_SHORT ).show();
    } else if( activity.selectedItems.length() == activity.totalCount ) {
    } else if( activity.loaded ) {
      activity.loaded = false;
      // applyFilter is called directly only when the search text is already empty; otherwise the
      // search field is cleared instead.
      if( "".equals( activity.searchText )) {
        activity.applyFilter( activity.searchText );
      } else {
        activity.searchEdit.setText( "" );
      }
      activity.selectAllParent.setSelected( false );
      activity.selectAllCheckable.setChecked( false );
    } else {
      activity.loaded = true;
      if( !"".equals( activity.searchText )) {
        activity.searchEdit.setText( "" );
      } else {
        activity.applyFilter( activity.searchText );
      }
      activity.selectAllParent.setSelected( true );
      activity.selectAllCheckable.setChecked( true );
    }
  }
}
