/*
 * Live search for the product list. After every edit to the search box it logs an analytics event,
 * reads the box's trimmed text and calls loadProducts with it. Only afterTextChanged acts; the
 * other two callbacks are empty.
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.umeng.analytics.MobclickAgent;

final class ProductListSearchWatcher implements TextWatcher{
    final productList activity;

    ProductListSearchWatcher(productList productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Do Nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        //Do Nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_product_list_click_search");
        AutoCompleteTextView auto_text = (AutoCompleteTextView)this.activity.findViewById(R.id.pl_productSearchValue);
        // The text is read from the view by its id rather than from the Editable argument.
        // Clearing the box, or typing only spaces, passes an empty string to loadProducts.
        String txt = auto_text.getText().toString().trim();
        this.activity.loadProducts(txt);
    }

}
