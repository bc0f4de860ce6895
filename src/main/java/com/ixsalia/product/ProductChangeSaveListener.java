/*
 * Saves the ProductChange form. When a product name is entered, it packs the form into a map,
 * stores the map in AppPreferences as newProductItem, then opens ProductCreate and finishes. With
 * an empty name it only shows a toast.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;

final class ProductChangeSaveListener implements View.OnClickListener {

	final ProductChange act;

	ProductChangeSaveListener(ProductChange act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {

		// The name is trimmed first, so a name made only of spaces counts as empty.
		if (!"".equals(this.act.productNameEdit.getText().toString().trim())) {
			HashMap item = new HashMap();

			item.put("_id", this.act.productId + "");
			item.put("sProductName", this.act.productNameEdit.getText().toString().trim());
			item.put("sProductDescription", this.act.descriptionText.getText().toString().trim());
			item.put("sBarcode", this.act.barcodeEdit.getText().toString().trim());
			item.put("nProductType", this.act.productTypeId + "");
			item.put("nProductUnit", this.act.unitId + "");
			// Empty buy and sale prices are stored as "0.00". The other fields, nQuantity
			// included, are stored as trimmed text even when they are empty.
			item.put("fBuyPrice", this.act.buyPriceEdit.getText().toString().trim().equals("") ? "0.00" : this.act.buyPriceEdit.getText().toString().trim());
			item.put("fSalePrice", this.act.salePriceEdit.getText().toString().trim().equals("") ? "0.00" : this.act.salePriceEdit.getText().toString().trim());
			item.put("nQuantity", this.act.stockText.getText().toString().trim());
			item.put("sTypeName", this.act.productTypeText.getText().toString().trim());
			item.put("sUnitName", this.act.unitText.getText());

			AppPreferences settings = new AppPreferences(this.act);
			// The map reaches ProductCreate only through this saved preference object. The intent
			// started below carries no extras.
			settings.saveObject("newProductItem", item);
			settings.clearCachedPrefs();

			this.act.startActivity(new Intent(this.act, ProductCreate.class));
			this.act.finish();

		} else {
			Toast.makeText(this.act.getApplicationContext(), this.act.getString(R.string.po_noInputAlert), 2000).show();
		}
	}
}
