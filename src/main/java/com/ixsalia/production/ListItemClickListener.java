/*
 * Loads a tapped row back into the item inputs for editing. The row's stored values are copied
 * into the fields and product info is loaded by id. editIndex is then set to the row's position so
 * that a later save or remove targets this row.
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.AdapterView;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
  final Assemble_create owner;

  ListItemClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_click");
    // Every value is cast to String, so a non-String entry throws ClassCastException.
    HashMap<String, Object> item = this.owner.itemList.get(position);
    this.owner.itemNoEdit.setText((String) item.get("itemNo"));
    this.owner.componentIdText.setText((String) item.get("nProductID"));
    this.owner.componentText.setText((String) item.get("sProductName"));
    this.owner.componentQtyEdit.setText((String) item.get("nProductQty"));
    this.owner.componentPriceEdit.setText((String) item.get("fPrice"));
    this.owner.componentAmountEdit.setText((String) item.get("fAmount"));
    // nProductID must parse as a long; otherwise a NumberFormatException ends the handler before
    // editIndex is set or the layout is shown.
    this.owner.loadItemInfo(Long.parseLong((String) item.get("nProductID")));
    this.owner.editIndex = position;
    this.owner.showItemLayout();
  }
}
