/*
 * Rebuilds the product autocomplete list after each change to the product text. It clears
 * selectedProductId, and calls loadProductByName only when the filter differs from the last one
 * kept in the activity's text field. It then queries T_PRODUCT for names or sText containing the
 * filter, limited to the helper's shopId and status 600001 and sorted by name. The resulting names
 * become the dropdown adapter.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.ixsalia.milestone.DatabaseHelper;

final class QuickSalesProductSearchWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesProductSearchWatcher(Sales_new_quick_input activity) {
		quickInputActivity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
		Log.e("test", "start beforeTextChanged event.");
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.e("test", "start beforeTextChanged event.");
	}

	public final void afterTextChanged(Editable s) {
		quickInputActivity.selectedProductId = 0;
		String filter = quickInputActivity.productAutoText.getText().toString().trim();

		// The activity's text field remembers the last filter, so repeating the same text does not
		// reload the product.
		if (!quickInputActivity.text.equals(filter)) {
			quickInputActivity.loadProductByName(filter);
			quickInputActivity.text = filter;
		}
		DatabaseHelper myDbHelper = new DatabaseHelper(quickInputActivity);
		String curProduct = "select _id,sProductName,round(fStockPrice,"
			+ myDbHelper.decimalPlaces
			+ ") as fStockPrice,round(nStockQty,"
			+ myDbHelper.decimalPlaces
			+ ")"
			+ " as nStockQty "
			+ " from T_PRODUCT where "
			+ " (sProductName like ? "
			+ " or sText like ?) "
			+ " and nShopID=" + myDbHelper.shopId + " "
			;

		curProduct += " and nProductStatus=600001";
		curProduct += " order by sProductName COLLATE LOCALIZED asc";

		String[] filterParams;
		
		// The filter is bound as a parameter wrapped in %, so "tea" matches any name or sText
		// containing it.
		filterParams = new String[] { "%" + filter + "%", "%" + filter + "%" };
		
		Cursor resultCursor = myDbHelper.database.rawQuery(curProduct, filterParams);

		// The array is sized to the row count, so each name lands at its row's index.
		String[] from = new String[resultCursor.getCount()];

		resultCursor.moveToFirst();

		for (int i = 0; i < resultCursor.getCount(); i++) {
			from[i] = resultCursor.getString(resultCursor.getColumnIndex("sProductName")); 
			resultCursor.moveToNext();
		}
		resultCursor.close();

		ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(quickInputActivity, android.R.layout.simple_dropdown_item_1line, from);

		quickInputActivity.productAutoText.setAdapter(productAdapter);
		// A threshold of 1 lets the dropdown open after a single typed character.
		quickInputActivity.productAutoText.setThreshold(1);
		quickInputActivity.productAutoText.setDropDownWidth(200);
		myDbHelper.close();
	}
}
