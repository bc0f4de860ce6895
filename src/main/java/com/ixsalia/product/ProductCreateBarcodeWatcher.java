/*
 * Watches the ProductCreate barcode field and calls lookupBarcode once the trimmed text reaches 13
 * characters. This is skipped while the activity's barcodeLookupPending flag is set.
 */
package com.ixsalia.product;

import android.text.Editable;
import android.text.TextWatcher;

final class ProductCreateBarcodeWatcher implements TextWatcher {

	final ProductCreate act;

	ProductCreateBarcodeWatcher(ProductCreate act) {
		this.act = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// While the flag is set, this change only calls resetBarcodeLookupPending, and no lookup
		// runs.
		if (this.act.barcodeLookupPending) {
			ProductCreate.resetBarcodeLookupPending(this.act);
		} else {
			String barcode = s.toString().trim();
			// At 12 characters nothing happens. At 13 or more, every further edit triggers another
			// lookup.
			if (barcode.length() >= 13) {
				this.act.lookupBarcode(barcode);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
