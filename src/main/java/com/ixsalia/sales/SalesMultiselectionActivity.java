package com.ixsalia.sales;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.ui.listview.ListItemAdapter;

/**
 * Sales version of the product multiselection. Each hook names the sales screen to open next.
 */
public class SalesMultiselectionActivity extends MultiselectionForProductActivity{

	@Override
	protected final MultiSelectionHandler createDataSource() {
		return SaleItemType.getInstance(this);
	}

	@Override
	protected final void bindProductAdapter() {
        int[] layout = {R.id.multiselection_item_product_container, R.id.layout_add_gift};
		productAdapter = new ListItemAdapter(
	        	this,
	        	dataSource.userId,
	        	R.layout.multiselection_201408_item_product_sales,
	        	new String[] { 		
	    			nameKey, nameKey, 
	    			priceKey, qtyKey, qtyKey, 
	    			checkedPriceKey, checkedQtyKey, 
	    			"sProductUnitName", "giftQty"},
	            new int[] {
	    			R.id.multiselection_item_product_name,
	                R.id.multiselection_item_product_name2,
	                R.id.multiselection_item_product_unchecked_price,
	                R.id.multiselection_item_product_unchecked_count,
	                R.id.multiselection_item_product_unchecked_count2,
	                R.id.multiselection_item_product_checked_price,
	                R.id.multiselection_item_product_checked_count,
	                R.id.item_product_tv_unit,
                    R.id.tv_add_gift_qty},
	              new String[] {
	        		qtyTitleKey, qtyTitleKey,
	        		productLayout, checkedQtyTitleKey, checkedPriceTitleKey},
	              new int[] {
	        		R.id.multiselection_item_product_unchecked_count_title,
	        		R.id.multiselection_item_product_unchecked_count_title2,
	        		R.id.multiselection_item_product_unchecked_price_title,
	        		R.id.multiselection_item_product_checked_count_title,
	        		R.id.multiselection_item_product_checked_price_title},
	        	productStore,
	        	"sIdentifier",
	        	new Object[] { new MultiselectionItemClickListener(this), 
                        new MultiselectionAddGiftClickListener(this)},
                layout);
		helpBtn2.setAdapter(productAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set only after super.onCreate has run.
        instance = this;
    }
	
	@Override
	protected final void saveSelection() {
		super.startSettlement(SalesMultiselectionSettlementActivity.class);
	}
	
	@Override
	protected final void openAddProduct() {
		super.startAddProduct(SalesAddProductActivity.class);
	}	
	
	@Override
	protected final void openTemplateList() {
		super.startTemplateList(SalesTemplateList.class);
	}
	
	@Override
	public void onScanButtonClick(View v) {
		super.startScan(SalesMultiselectionScanActivity.class);
	}
	
}
