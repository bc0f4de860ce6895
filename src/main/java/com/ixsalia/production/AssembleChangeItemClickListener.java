/*
 * Handles a tap on a row of the assemble change screen's item list. It reads that row's map from
 * the list's SimpleAdapter and copies its fields into the screen's component fields. It then
 * records the row index and switches the screen to the item layout.
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 复合商品销售处理Activity
 * 管理页面商品列表 单击监听
 */
final class AssembleChangeItemClickListener implements AdapterView.OnItemClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	AssembleChangeItemClickListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MobclickAgent.onEvent(changeScreen, "ixsalia_android_assemble_change_item_click");

		// The adapter is fetched from the list again on every click and stored on the screen, so
		// the screen's itemAdapter field always matches what the list currently shows.
		changeScreen.itemAdapter = (SimpleAdapter) changeScreen.itemList.getAdapter();
		HashMap<String, String> selectedItemData = new HashMap<String, String>();

		// 获取所有已选商品清单中被点击到的商品
		selectedItemData = (HashMap<String, String>) changeScreen.itemAdapter.getItem(position);
		changeScreen.itemNoText.setText(selectedItemData.get("itemNo"));
		changeScreen.componentIdText.setText(selectedItemData.get("ProductID"));
		changeScreen.componentText.setText(selectedItemData.get("ProductName"));
		changeScreen.componentQtyText.setText(selectedItemData.get("ProductQty"));
		// ProductID must parse as a long, or NumberFormatException is thrown here and price,
		// amount and the selected index are left unchanged.
		changeScreen.showComponentUnit(Long.parseLong(selectedItemData.get("ProductID")));
		changeScreen.componentNetPriceText.setText(selectedItemData.get("Price"));
		changeScreen.componentAmountText.setText(selectedItemData.get("Amount"));

		// Stored on the screen so later actions know which row of the list is being edited.
		changeScreen.selectedItemIndex = position;
		changeScreen.showItemLayout();

	}
}
