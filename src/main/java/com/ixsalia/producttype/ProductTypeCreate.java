/*
 * Create screen for a new product type, built on ProductTypeCC. save() checks the name, takes a
 * fresh id from the data helper, builds the path and its segment count from the chosen parent and
 * inserts the row. Only a successful insert refreshes the product list and closes the screen.
 */
package com.ixsalia.producttype;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.util.AppPreferences;

/**
 * 类 新增类别界面
 */
public class ProductTypeCreate extends ProductTypeCC {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.ui_201404_productType_create_title);
	}

	@Override
	protected final void save() {
		String typeName = typeValueView.getText().toString().trim();
		if ("".equals(typeName)) {
			Toast.makeText(getApplicationContext(),
					R.string.ptl_productTypeSearchHint, Toast.LENGTH_SHORT)
					.show();
		} else {
			// A new id is generated on every save attempt with a non-empty name, including a retry
			// after a failed create.
			this.editId = this.dataHelper.generateAddDataId();
			ProductType productType = new ProductType(this);

			String newFieldValue;
			// The path is the id alone when typeId equals ProductType.getFieldType(); otherwise it
			// is the parent's path, "->" and the id. nStringID counts the segments.
			if (this.typeId == ProductType.getFieldType()) {
				newFieldValue = "" + this.editId;
			} else {
				newFieldValue = productType.getFieldValueById(this.typeId)
						+ "->" + this.editId;
			}
			int newNStringId = newFieldValue.split("->").length;

			productType.putValue("_id", this.editId + "");
			productType.putValue("sFieldName", typeName);
			productType.putValue("sFieldValue", newFieldValue);

			productType.putValue("nFieldType", this.typeId + "");
			productType.putValue("nStringID", newNStringId + "");

			boolean isSuccessful = productType.create();
			Toast.makeText(getApplicationContext(), productType.getMessage(),
					Toast.LENGTH_SHORT).show();

			// The producttype preference flag is set whether or not create succeeded.
			SharedPreferences shared = this.dataHelper.context
					.getSharedPreferences("producttype", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("bIsProductTypeUpdated", true).commit();

			productType.close();
			// On failure the screen stays open after the toast; on success the product list is
			// marked for refresh, cached preferences are cleared and the screen closes.
			if (isSuccessful) {
				AppPreferences preferences = new AppPreferences(this);
				preferences.setRefreshProductList(true);
				preferences.clearCachedPrefs();
				this.finish();
			}
		}
	}
}
