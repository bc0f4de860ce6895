/*
 * Dialog for entering one scanned product line: barcode, name, unit, price, quantity and amount.
 * The constructor creates one watcher or listener object per role, each holding a back reference
 * to this dialog and using its fields, plus an order store for saving. buildItemJson turns the
 * current field values into one item object for the order JSON. The constructor does not set the
 * view fields, so they must be assigned before any watcher, listener or buildItemJson runs.
 */
package com.ixsalia.modules.scan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.modules.scan2.ScanOrderSync;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanDialog extends Dialog {
  public String barcode;
  private long productId;
  private long productUnitId;
  String defaultText;
  String productName;
  public EditText nameEdit;
  public TextView unitView;
  public EditText priceEdit;
  public EditText quantityEdit;
  public EditText amountEdit;
  public JSONObject orderJson;
  public View contentView;
  public Button okButton;
  public Button addItemButton;
  public Button cancelButton;
  public Button settleButton;
  public EditText barcodeEdit;
  public Context context;
  public int position;
  public String placeholder;
  public TextWatcher barcodeWatcher;
  public View.OnClickListener closeOnClickListener;
  public View.OnClickListener saveAndSettleOnClickListener;
  public View.OnClickListener saveOnClickListener;
  public TextWatcher totalAmountWatcher;
  public TextWatcher totalQuantityWatcher;
  public TextWatcher priceWatcher;
  ScanOrderSync orderStore;

  public ScanDialog( Context context2 ) {
    super( context2 );
    placeholder = "";
    barcodeWatcher = new BarcodeWatcher(this);
    // Quantity and price changes both recompute the amount, while the amount watcher itself does
    // nothing.
    totalQuantityWatcher = new AmountCalcWatcher(this);
    priceWatcher = new AmountRecalcWatcher(this);
    totalAmountWatcher = new PlaceholderTextWatcher(this);
    saveAndSettleOnClickListener = new SaveAndSettleListener(this);
    saveOnClickListener = new AddItemListener(this);
    closeOnClickListener = new CancelClickListener(this);
    context = context2;
    orderStore = new ScanOrderSync(context2);
  }

  /**
   * Text values are stored trimmed and as strings, including quantity, price and amount, while the
   * two ids go in as numbers. On a JSONException it logs and returns null.
   */
  final JSONObject buildItemJson() {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject();
      jsonObject.put( "sBarcode", barcodeEdit.getText().toString().trim());
      jsonObject.put( "sProductName", nameEdit.getText().toString().trim());
      jsonObject.put( "nProductID", productId);
      jsonObject.put( "nProductQty", quantityEdit.getText().toString().trim());
      jsonObject.put( "nProductUnit", productUnitId);
      jsonObject.put( "fPrice", priceEdit.getText().toString().trim());
      jsonObject.put( "fAmount", amountEdit.getText().toString().trim());
    } catch( JSONException json ) {
      json.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }
}
