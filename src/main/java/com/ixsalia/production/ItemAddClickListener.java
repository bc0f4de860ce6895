/*
 * Starts a new component row only when both the warehouse and order number texts are filled.
 * editIndex −1 marks an add rather than an edit. The item number then advances, the component
 * inputs are cleared and the item layout is shown. Otherwise a toast asks for the header info.
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.Toast;
import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class ItemAddClickListener implements View.OnClickListener {
  final Assemble_create owner;

  ItemAddClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_add");
    String warehouse = this.owner.warehouseText.getText().toString().trim();
    String orderNo = this.owner.orderNoText.getText().toString().trim();
    if (Assemble_create.areNonEmpty(warehouse, orderNo)) {
      this.owner.editIndex = -1;
      // Item numbers grow in steps of 10.
      this.owner.nextItemNo += 10L;
      // For example, 20 becomes 30, and 30 is put in the item number field.
      this.owner.itemNoEdit.setText(String.valueOf(this.owner.nextItemNo));
      this.owner.clearComponent();
      this.owner.showItemLayout();
    } else {
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.assemble_create_noHeaderinfo), 1000).show();
    }
  }
}
