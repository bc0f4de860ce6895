/*
 * Loads a tapped row of Assemble_Template's item list into its editing fields, then records the
 * row's position in editIndex before showItemLayout is called. Each row is a HashMap read by fixed
 * keys such as "ProductQty" and "Price".
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class AssembleTemplateItemClickListener implements AdapterView.OnItemClickListener {
  final Assemble_Template owner;

  AssembleTemplateItemClickListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_item_click");
    // The adapter is stored on the owner again on each click; the cast assumes itemListView uses a
    // SimpleAdapter.
    this.owner.itemAdapter = ((SimpleAdapter)this.owner.itemListView.getAdapter());
    HashMap localHashMap = new HashMap();
    localHashMap = (HashMap)this.owner.itemAdapter.getItem(position);
    // A key missing from the row gives null, and setText(null) leaves that field empty.
    this.owner.orderNoText.setText((CharSequence)localHashMap.get("orderNo"));
    this.owner.warehouseText.setText((CharSequence)localHashMap.get("warehouseName"));
    this.owner.itemNoEdit.setText((CharSequence)localHashMap.get("itemNo"));
    this.owner.componentIdText.setText((CharSequence)localHashMap.get("ProductID"));
    this.owner.componentNameText.setText((CharSequence)localHashMap.get("ProductName"));
    this.owner.componentQtyEdit.setText((CharSequence)localHashMap.get("ProductQty"));
    this.owner.componentPriceEdit.setText((CharSequence)localHashMap.get("Price"));
    this.owner.componentAmountEdit.setText((CharSequence)localHashMap.get("Amount"));
    this.owner.editIndex = position;
    this.owner.showItemLayout();
  }
}
