/*
 * Turns each decoded barcode into a row of a scanned-product list and lets the user edit that
 * row's price, quantity and note in a dialog before the whole selection is returned. onCreate
 * loads the labels, calls the subclass hooks loadScanConfig and loadColumnKeys, reads the
 * warehouse id from the launching intent, and wires the list adapter and buttons. handleDecode
 * resolves the scanned text through the subclass-supplied MultiSelectionHandler, rejects unknown
 * or already listed products, and otherwise appends the item and opens the edit dialog. The dialog
 * carries its row index as a tag on its decor view, which applyItemEdit reads back to find the
 * row. scanItems and selection together form the state that returnSelection saves.
 */
package com.ixsalia.modules.multiselection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.dialog.PriceQtyInputDialog;
import com.ixsalia.ui.edittext.EditText;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MultiselectionScanActivity
  extends CaptureActivity
{
  /**
   * Created once by createScanAdapter in onCreate; handleDecode uses it to turn a scanned code
   * into an item map for the current warehouse.
   */
  protected MultiSelectionHandler productLookup;
  protected ViewGroup mainContainer;
  protected ListView scanList;
  protected Button cancelButton;
  protected Button submitButton;
  protected PriceQtyInputDialog itemDialog;
  /**
   * The dialog most recently built by showItemDialog; applyItemEdit reads its fields and dismisses
   * it, so an edit can only be applied after a dialog has been shown.
   */
  Dialog dialog;
  /**
   * Backing list of scanAdapter, one map per scanned product, with each product id appearing at
   * most once; returnSelection saves it under "scanList".
   */
  protected ArrayList<HashMap<String, Object>> scanItems;
  protected ScanListAdapter scanAdapter;
  /**
   * Per-product edit state (selected flag, price, quantity, note) keyed by the ProductIdentifier
   * stored in each row under "sIdentifier".
   */
  protected SelectionItemList selection;
  private String logTag = MultiselectionScanActivity.class.getSimpleName();
  public String identifierKey;
  public String priceKeyAlt;
  protected String priceKey, quantityKey, productNameKey, productIdKey;
  public String extraLabelKey = "", extraValueKey = "";
  protected String cancelLabel = "";
  protected String submitLabel = "";
  protected String defaultUnitLabel = "";
  protected String notExistMessage = "";
  protected String alreadyExistMessage = "";
  protected String notEnoughMessage = "";
  protected String deleteLabel = "";
  public String priceLabel = "";
  protected String quantityLabel = "";
  protected String noteLabel = "";
  protected String totalLabel = "";
  /**
   * Replaced in onCreate by the "warehouseID" extra and passed to every lookup and every
   * ProductIdentifier.
   */
  private String warehouseId = "0";
  /**
   * When true, applyItemEdit refuses any quantity larger than the row's "nQuantity" value.
   */
  public boolean checkQuantity = false;
  /**
   * Row being edited, set by a new scan or by a row click.
   */
  int selectedPosition;


  /**
   * Runs after the default labels are loaded and before the default column keys are assigned.
   */
  protected abstract void loadScanConfig();

  /**
   * Runs after the four default keys are set, so a subclass can replace any of them before the
   * adapter is built.
   */
  protected abstract void loadColumnKeys();

  protected abstract MultiSelectionHandler createScanAdapter();

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this comes ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.multiselection_201405_activity_scan);

    productLookup = createScanAdapter();

    cancelLabel = getString(R.string.scan_cancel);
    submitLabel = getString(R.string.scan_ok);
    defaultUnitLabel = getString(R.string.default_unit_text);
    notExistMessage = getString(R.string.scan_product_not_exist);
    alreadyExistMessage = getString(R.string.scan_product_already_exist);
    notEnoughMessage = getString(R.string.add_product_error_not_enough);
    deleteLabel = getString(R.string.dialog_delete_label);
    noteLabel = getString(R.string.dialog_note_label);
    quantityLabel = getString(R.string.dialog_qty_label);
    totalLabel = getString(R.string.dialog_total_label);

    loadScanConfig();

    productIdKey = "nProductID";
    productNameKey = "sProductName";
    priceKey = "fPrice";
    quantityKey = "nProductQty";

    loadColumnKeys();

    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // The intent must carry extras; if "warehouseID" is absent the id becomes null.
    warehouseId = bundle.getString("warehouseID");

    selection = new SelectionItemList();

    mainContainer = (ViewGroup) findViewById(R.id.main_container);

    scanList = (ListView) findViewById(R.id.multiselection_scan_list);

    cancelButton = (Button) findViewById(R.id.multiselection_scan_button_cancel);
    submitButton = (Button) findViewById(R.id.multiselection_scan_button_submit);
    cancelButton.setText(cancelLabel);
    cancelButton.setOnClickListener(new ScanCancelClickListener(this));
    submitButton.setText(submitLabel);
    submitButton.setOnClickListener(new ScanActionClickListener(this));

    scanItems = new ArrayList<HashMap<String, Object>>();
    // The first key and id arrays bind each map's name, price, quantity and "sFormatAmount" to the
    // row views; the second pair binds extraLabelKey and extraValueKey, which stay empty unless
    // set before this point.
    scanAdapter = new ScanListAdapter(this, scanItems, selection, new String[] {
      productNameKey, priceKey, quantityKey,
      "sFormatAmount"
    }, new int[] {
      R.id.multiselection_item_drawer_name,
      R.id.multiselection_item_drawer_checked_price,
      R.id.multiselection_item_drawer_checked_count,
      R.id.multiselection_item_drawer_total_price
    }, new String[] {
      extraLabelKey, extraValueKey
    }, new int[] {
      R.id.multiselection_item_drawer_checked_count_title,
      R.id.multiselection_item_drawer_checked_price_title
    });
    scanList.setAdapter(scanAdapter);
    scanAdapter.setOnButtonClickListener(new ScanButtonClickListener(this));

    mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ScanLayoutListener(this));
  }

  /**
   * Called with a decoded barcode result
   */
  @Override
  public final void handleDecode(com.google.zxing.Result rawResult) {
    CharSequence idString = com.google.zxing.client.result.ResultParser.parseResult(rawResult).getDisplayResult();
    HashMap<String, Object> scannedItem = productLookup.findItem(this, idString.toString(), warehouseId);
    // A null map and an empty map both count as not found; the preview restarts so the next code
    // can be scanned.
    if (scannedItem == null || scannedItem.size() == 0) {
      Toast.makeText(this, notExistMessage, Toast.LENGTH_SHORT).show();
      resumeScanPreview();
    } else {
      boolean itemExists = false;
      String scannedId = (String) scannedItem.get(productIdKey);
      // Linear search by product id, so scanning the same code a second time shows
      // alreadyExistMessage instead of adding a duplicate row.
      for (HashMap<String, Object> existingItem : scanItems) {
        String existingId = (String) existingItem.get(productIdKey);
        if (scannedId.equals(existingId)) {
          itemExists = true;
          break;
        }
      }

      if (!itemExists) {
        String productId = (String) scannedItem.get(productIdKey);
        // The identifier pairs product and warehouse, and storing it under "sIdentifier" lets
        // later edits find the same selection entry.
        ProductIdentifier identifier = new ProductIdentifier(productId, warehouseId);
        scannedItem.put(productIdKey, productId);
        scannedItem.put("sIdentifier", identifier);
        selection.setSelected(identifier, true);
        Log.i(logTag, selection.toString());

        scanAdapter.addItem(scannedItem);
        scanAdapter.notifyDataSetChanged();
        // The item was appended, so its index is count minus one; the third scanned product gets
        // position 2.
        selectedPosition = scanAdapter.getCount() - 1;
        // The preview is not resumed here; it restarts when applyItemEdit closes the dialog.
        showItemDialog(selectedPosition, scanAdapter, scanHandler);
      } else {
        Toast.makeText(this, alreadyExistMessage, Toast.LENGTH_SHORT).show();
        resumeScanPreview();
      }
    }
  }

  @Override
  protected final void onPreviewStarted() {
  }

  /**
   * Handler given to every edit dialog.
   */
  private Handler scanHandler = new CardTypeSelectListener(this);

  View currentItemView;

  /**
   * Price comes from the selection when it already holds one, else from the row; quantity from the
   * selection, else "1"; total is their product, so price "2.5" and quantity "4" give "10.0". A
   * price that is not a number makes parseDouble throw.
   */
  private void showItemDialog(int index, ScanListAdapter adapter, Handler handler) {
    HashMap<String, Object> dataItem = adapter.getItemMap(index);
    dataItem.get("nProductID");
    ProductIdentifier legitId = (ProductIdentifier) dataItem.get("sIdentifier");
    String productName = (String) dataItem.get("sProductName");
    String price = (String) dataItem.get(MultiSelectionHandler.priceKey);
    String unit = MultiSelectionHandler.getUnitName(this, (String) dataItem.get("nProductUnit"));
    dataItem.get("sItemText");
    String itemText = (String) dataItem.get("sItemText");

    selection.resetEdits(legitId);

    dataItem.put("sProductUnitName", unit);
    if (selection.hasPrice(legitId))
      price = selection.getPrice(legitId);

    String qty = "1";
    if (selection.hasQty(legitId)) {
      qty = selection.getQty(legitId);
    }

    double price_ = Double.parseDouble(price);
    double qty_ = Double.parseDouble(qty);
    String total = String.valueOf(price_ * qty_);

    itemDialog = new PriceQtyInputDialog(this, handler, deleteLabel, priceLabel, quantityLabel, totalLabel,
        noteLabel);
    dialog = itemDialog.populate(productName, false, price, qty, total, itemText);
    Window dialogWindow = dialog.getWindow();
    // The row index rides on the dialog so applyItemEdit can find the row once the user confirms.
    dialogWindow.getDecorView().setTag(index);

    dialog.show();
  }

  protected final void onScanItemClicked(View sender) {
    // Each row view carries its position under the R.id.position tag.
    int position = (Integer) sender.getTag(R.id.position);
    selectedPosition = position;
    currentItemView = sender;
    HashMap<String, Object> dataItem = scanAdapter.getItemMap(position);
    dataItem.get("nProductID");
    ProductIdentifier legitId = (ProductIdentifier) dataItem.get("sIdentifier");

    if (selection.isTemporary(legitId)) {
      selection.resetEdits(legitId);
    }

    showItemDialog(position, scanAdapter, scanHandler);
  }

  /**
   * Restarts the camera preview and, when the capture handler exists, queues a restart_preview
   * message 700 ms later.
   */
  void resumeScanPreview() {
    restartPreview();
    if (handler != null) {
      handler.sendEmptyMessageDelayed(R.id.restart_preview, 700L);
    }
  }

  protected final void applyItemEdit(ScanListAdapter adapter) {
    Window dialogWindow = dialog.getWindow();
    EditText editText = (EditText) dialogWindow.findViewById(R.id.et_qty);
    EditText editText2 = (EditText) dialogWindow.findViewById(R.id.et_price);
    android.widget.EditText editText3 = (android.widget.EditText) dialogWindow.findViewById(R.id.et_note);
    String qtyText = editText.getText().toString().trim();
    String priceText = editText2.getText().toString().trim();
    String noteText = editText3.getText().toString().trim();
    // An empty quantity or the text "null" in any case closes the dialog with no change.
    if (!"null".equals(qtyText.toLowerCase()) && !"".equals(qtyText) && qtyText != null) {
      float currentQty;
      try {
        currentQty = Float.parseFloat(qtyText);
        // only checks that the price is a number
        Float.parseFloat(priceText);

        // A quantity of 0, like a quantity or price that is not a number, closes the dialog and
        // leaves the row unchanged.
        if (currentQty == 0) {
          resumeScanPreview();
          dialog.dismiss();
          return;
        }

      } catch (Exception e) {
        resumeScanPreview();
        dialog.dismiss();
        return;
      }

      try {
        int index = (Integer) dialog.getWindow().getDecorView().getTag();
        HashMap<String, Object> dataItem = adapter.getItemMap(index);
        dataItem.get("nProductID");
        ProductIdentifier legitId = (ProductIdentifier) dataItem.get("sIdentifier");

        HashMap<String, Object> tmp = selection.getItemData(dataItem.get("sIdentifier"));

        // Copies every row field into the selection's data map for this product.
        tmp.putAll(dataItem);

        // The price is stored before the stock check, so it is kept even when the quantity is
        // refused.
        selection.setPrice(legitId, priceText);

        // With checkQuantity on and "nQuantity" "5", entering 6 shows notEnoughMessage, keeps the
        // old quantity and leaves the dialog open.
        if (checkQuantity && currentQty > Float.parseFloat((String) dataItem.get("nQuantity"))) {
          Toast.makeText(this, notEnoughMessage, Toast.LENGTH_SHORT).show();
        } else {
          selection.setQty(legitId, qtyText);
          dataItem.put("sItemText", noteText);
          selection.setItemText(legitId, noteText);
          selection.setSelected(legitId, true);
          adapter.notifyDataSetChanged();
          resumeScanPreview();
          dialog.dismiss();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else {
      resumeScanPreview();
      dialog.dismiss();
    }
  }

  protected final void returnSelection() {
    AppPreferences pref = new AppPreferences(this);
    // The result travels through preferences rather than the result intent, so the caller must
    // read "resultSelection" and "scanList" after RESULT_OK.
    pref.saveObject("resultSelection", selection);
    pref.saveObject("scanList", scanItems);
    pref.clearCachedPrefs();

    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Back reports RESULT_CANCELED and saves nothing to preferences.
    setResult(RESULT_CANCELED);
    finish();
  }

}
