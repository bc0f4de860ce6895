/*
 * Product selection screen for a new preorder, built on MultiselectionForProductActivity. Its data
 * comes from PreorderSelection.getInstance, the same handler that OpenPreorderListener flags for
 * preorder mode. Saving opens SalesPreorderSettlementActivity and scanning opens the sales scan
 * screen. Adding products and opening templates are turned off: their hooks are empty and their
 * buttons are hidden once order products load.
 */
package com.ixsalia.sales.preorder;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.sales.SalesMultiselectionScanActivity;
import com.ixsalia.sales.order.PreorderSelection;
import com.ixsalia.modules.multiselection.ListItemAdapter;

public class SalesPreorderMultiselectionActivity extends MultiselectionForProductActivity {
	@Override
	protected final MultiSelectionHandler createDataSource() {
		return PreorderSelection.getInstance(this);
	}

	@Override
	protected final void saveSelection() {
		super.openSettlementClass(SalesPreorderSettlementActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this screen in the static instance field after base creation. The settlement
		// screen uses MultiselectionForProductActivity.instance to close it once settlement
		// succeeds.
		instance = this;
	}

	@Override
	public void onScanButtonClick(View pressedView) {
		super.openScanClass(SalesMultiselectionScanActivity.class);
	}

	@Override
	protected final void openAddProduct() {
	}

	@Override
	protected final void bindProductAdapter() {
		// Key and view-id arrays pair by position: the product name and the unchecked count each
		// fill two views, and the last two keys fill the unit and the gift quantity. The listener
		// array pairs the same way with its id array, so row container clicks go to
		// MainListItemListener and add-gift clicks go to AddGiftListener.
		productAdapter = new ListItemAdapter(this, dataSource.productData,
				R.layout.multiselection_201408_item_product_sales, new String[] { productNameKey, productNameKey,
						uncheckedPriceKey, uncheckedCountKey, uncheckedCountKey, formatPriceKey, formatQtyKey,
						"sProductUnitName", "giftQty" },
				new int[] { R.id.multiselection_item_product_name, R.id.multiselection_item_product_name2,
						R.id.multiselection_item_product_unchecked_price,
						R.id.multiselection_item_product_unchecked_count,
						R.id.multiselection_item_product_unchecked_count2,
						R.id.multiselection_item_product_checked_price,
						R.id.multiselection_item_product_checked_count, R.id.item_product_tv_unit,
						R.id.tv_add_gift_qty }, new String[] {
				uncheckedCountTitle, uncheckedCountTitle, uncheckedPriceTitle, checkedCountTitle,
						checkedPriceTitle },
				new int[] { R.id.multiselection_item_product_unchecked_count_title,
						R.id.multiselection_item_product_unchecked_count_title2,
						R.id.multiselection_item_product_unchecked_price_title,
						R.id.multiselection_item_product_checked_count_title,
						R.id.multiselection_item_product_checked_price_title },
				productStore, "sIdentifier", new Object[] {
				new MainListItemListener(this), new AddGiftListener(this) }, new int[] {
				R.id.multiselection_item_product_container, R.id.layout_add_gift });
		mainList.setAdapter(productAdapter);
	}

	@Override
	protected final void loadOrderProducts() {
		super.loadOrderProducts();
		addButton.setVisibility(View.GONE);
		templateButton.setVisibility(View.GONE);
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		stuffView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void openTemplateList() {
	}
}
