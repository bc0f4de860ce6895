/*
 * On each text change in the watched field, copies the trimmed text of buyPriceEdit into
 * stockPriceEdit on ProductCreate; the before and on-change callbacks do nothing.
 */
package com.ixsalia.product;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
	final ProductCreate owner;

	NameTextWatcher(ProductCreate productCreate) {
		owner = productCreate;
	}

	/**
	 * The value is read from buyPriceEdit directly, not from the Editable passed in.
	 */
	@Override  
    public final void afterTextChanged(Editable s) {  
         String buyPrice = this.owner.buyPriceEdit.getText().toString().trim();  
         this.owner.stockPriceEdit.setText(buyPrice);  
    }  
  
    @Override  
    public final void beforeTextChanged(CharSequence s, int start, int count,  
            int after) {  
    }  
  
    @Override  
    public final void onTextChanged(CharSequence s, int start, int before, int count) {  
    }  
}
