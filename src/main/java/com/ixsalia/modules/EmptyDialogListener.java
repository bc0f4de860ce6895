/*
 * Dialog button listener whose onClick is empty, so pressing the button runs no code of its own.
 */
package com.ixsalia.modules;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
  final StockSelectAllListener handler;

  EmptyDialogListener( StockSelectAllListener handler2 ) {
    handler = handler2;
  }

  @Override
  public final void onClick( DialogInterface dialogInterface, int i ) {}
}
