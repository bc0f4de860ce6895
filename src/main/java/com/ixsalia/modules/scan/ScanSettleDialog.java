/*
 * Settlement dialog shown after scanning. The constructor creates its listeners and an order
 * store. buildLayout then inflates the settle layout, binds the buttons, loads the stored item
 * list and fills the quantity and amount fields with totals derived from it. Callers chain
 * construction, withDelay, buildLayout and show, because the field references the listeners rely
 * on are set only in buildLayout. The change watcher writes received and paid, and the save
 * listener reads itemJson and orderJson.
 */
package com.ixsalia.modules.scan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.scan2.ScanOrderSync;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanSettleDialog extends Dialog {
  private View contentView;
  private Button changeOrderButton;
  private Button confirmButton;
  private Context context;
  private int dismissDelay;
  EditText amountEdit;
  private EditText quantityEdit;
  private Button returnButton;
  private Button saveOrderButton;
  private String title;
  double total;
  ScanOrderSync orderStore;
  EditText paidEdit;
  EditText changeEdit;
  TextWatcher blankWatcher;
  TextWatcher changeWatcher;
  JSONObject itemJson;
  View.OnClickListener closeListener;
  View.OnClickListener noopClickListener;
  View.OnClickListener saveListener;
  JSONObject orderJson;
  double received;
  double paid;

  public ScanSettleDialog(Context context2) {
    super(context2);
    title = "";
    blankWatcher = new SettleBlankWatcher(this);
    changeWatcher = new ChangeWatcher(this);
    noopClickListener = new SettleNoopClickListener(this);
    saveListener = new SaveOrderListener(this);
    closeListener = new CloseSettleListener(this);
    context = context2;
    orderStore = new ScanOrderSync(context2);
    // Starts as an empty object, so itemJson is non-null until buildLayout replaces it with the
    // stored items.
    this.itemJson = new JSONObject();
  }

  /**
   * Builds the header object with the received amount as trimmed text, and returns null after
   * logging on a JSONException. Needs buildLayout to have set amountEdit.
   */
  final JSONObject buildSettleJson() {
    JSONObject json;
    try {
      json = new JSONObject();
      json.put("fReceived", this.amountEdit.getText().toString().trim());
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      json = null;
    }
    return json;
  }

  /**
   * Sets dismissDelay to 5000 and returns this so it can be chained before buildLayout.
   */
  public final ScanSettleDialog withDelay() {
    this.dismissDelay = 5000;
    return this;
  }

  public final ScanSettleDialog buildLayout() {
    // All view lookups below go through contentView, the inflated settle layout that the dialog
    // shows.
    this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scan_settle_dialog, null);
    // The content is added with full width and wrapping height.
    addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.returnButton = ((Button) this.contentView.findViewById(R.id.returnBtn));
    this.changeOrderButton = ((Button) this.contentView.findViewById(R.id.changeOrderBtn));
    this.saveOrderButton = ((Button) this.contentView.findViewById(R.id.saveOrderBtn));
    this.quantityEdit = ((EditText) this.contentView.findViewById(R.id.quantityEdt));
    this.amountEdit = ((EditText) this.contentView.findViewById(R.id.amountEdt));
    this.paidEdit = ((EditText) this.contentView.findViewById(R.id.paidInAmountEdt));
    this.changeEdit = ((EditText) this.contentView.findViewById(R.id.changeEdt));
    this.confirmButton = ((Button) this.contentView.findViewById(R.id.positiveButton));
    this.returnButton.setOnClickListener(this.closeListener);
    // saveOrderButton and confirmButton both run the same save path, while changeOrderButton gets
    // a listener that does nothing.
    this.changeOrderButton.setOnClickListener(this.noopClickListener);
    this.saveOrderButton.setOnClickListener(this.saveListener);
    this.confirmButton.setOnClickListener(this.saveListener);
    ((TextView) this.contentView.findViewById(R.id.title)).setText(this.title);
    this.itemJson = this.orderStore.loadJson(ScanOrderSync.getProductKey());
    // Totals come from sumField over the stored items. String.valueOf on a double always keeps a
    // decimal part, so 5 shows as "5.0".
    double quantity = ScanOrderSync.sumField(this.itemJson, "nProductQty");
    double amount = ScanOrderSync.sumField(this.itemJson, "fAmount");
    this.quantityEdit.setText(new StringBuilder(String.valueOf(quantity)).toString());
    this.amountEdit.setText(new StringBuilder(String.valueOf(amount)).toString());
    return this;
  }
}
