/*
 * Runs a product lookup after each change watched by this listener. It reads the barcode field and
 * fills in product id, name and unit, then fetches that product's recorded quantity in the
 * selected warehouse for the stock field. Only afterTextChanged does any work. While the trimmed
 * barcode is empty nothing happens, so the other fields keep their last values. One database
 * helper serves both queries and is closed at the end.
 */
package com.ixsalia.stock;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.ProductTransactionDb;

final class StockCheckDetailsProductNameWatcher
  implements TextWatcher
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsProductNameWatcher(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    String barcode = this.stockCheckDetails.barcodeText.getText().toString().trim();
    if (!barcode.equals(""))
    {
      ProductTransactionDb localProductTransactionDb = new ProductTransactionDb(this.stockCheckDetails);
      Cursor localCursor1 = localProductTransactionDb.queryByBarcode(barcode);
      // The first matching row wins. Its id is kept on the activity, where the stock query below
      // and the Save action read it.
      if (localCursor1.getCount() > 0)
      {
        localCursor1.moveToFirst();
        this.stockCheckDetails.productId = localCursor1.getLong(localCursor1.getColumnIndex("_id"));
        String productName = localCursor1.getString(localCursor1.getColumnIndex("sProductName"));
        this.stockCheckDetails.unitIdText.setText(localCursor1.getString(localCursor1.getColumnIndex("nProductUnit")));
        this.stockCheckDetails.productNameText.setText(productName);
        this.stockCheckDetails.productIdText.setText(String.valueOf(this.stockCheckDetails.productId));
      }
      else
      {
        localCursor1.close();
        // With no match, product id 0 stands for "no product". The name is blanked and the id
        // field shows a placeholder taken from a string resource.
        this.stockCheckDetails.productId = 0L;
        this.stockCheckDetails.productNameText.setText("");
        this.stockCheckDetails.productIdText.setText(this.stockCheckDetails.getString(R.string.s_iidValue));
      }
      localCursor1.close();
      // The stock query runs even when no product matched, using product id 0 and the activity's
      // current warehouse id.
      Cursor localCursor2 = localProductTransactionDb.queryStock(this.stockCheckDetails.productId, this.stockCheckDetails.warehouseId, "", true, "");
      // The quantity is read only when a product was found and the query returned a row. In every
      // other case the stock field shows "0".
      if (this.stockCheckDetails.productId != 0L && localCursor2.getCount() > 0)
      {
        localCursor2.moveToFirst();
        String stockQty = String.valueOf(localCursor2.getLong(localCursor2.getColumnIndex("nQuantity")));
        this.stockCheckDetails.stockQtyText.setText(stockQty);
      }
      else
      {
        this.stockCheckDetails.stockQtyText.setText("0");
      }
      localProductTransactionDb.close();
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
