/*
 * Sales-return variant of the add-product screen. It supplies the sale return item handler and
 * puts the return price and quantity labels into the inherited typeName and warehouseName fields.
 * It also turns off the stock limit check for products added here.
 */
package com.ixsalia.sales;

import android.content.res.Resources;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.AddProductActivity;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;

public class SalesReturnAddProductActivity extends AddProductActivity {
	
	/** 此类名称 */
	private final String tag = SalesReturnAddProductActivity.class.getSimpleName(); 

	@Override
	protected final MultiSelectionHandler createProductAdder() {
		return SaleReturnItemType.getInstance(this);
	}
	
	@Override
	protected final void initData(){
		Resources res = getResources();
    	typeName = res.getString(R.string.sales_return_add_product_price);
		warehouseName = res.getString(R.string.sales_return_add_product_qty);
		checkStockLimit = false;
    }

}
