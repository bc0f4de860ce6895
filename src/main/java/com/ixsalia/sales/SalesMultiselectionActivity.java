/*
 * Sales variant of the product multi-selection screen. The sale item handler is supplied as the
 * data source, and the product rows are bound to a sales row layout that includes a gift quantity.
 * Saving opens sales settlement, and the add-product, template and scan actions open their sales
 * screens through the base class's open methods. onCreate publishes this activity in the inherited
 * instance field after the base setup has run.
 */
package com.ixsalia.sales;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.modules.multiselection.ListItemAdapter;

public class SalesMultiselectionActivity extends MultiselectionForProductActivity{

	@Override
	protected final MultiSelectionHandler createDataSource() {
		// The sale item handler comes from SaleItemType.getInstance for this activity.
		return SaleItemType.getInstance(this);
	}

	@Override
	protected final void bindProductAdapter() {
        // These two container ids go to the adapter as its last argument, together with the two
        // listeners: item click and add gift.
        int[] layout = {R.id.multiselection_item_product_container, R.id.layout_add_gift};
		// Keys and view ids pair by position. The product name key fills two name views, and the
		// unchecked count key fills two count views. The title arrays pair the same way, with
		// uncheckedCountTitle used for both unchecked count titles.
		productAdapter = new ListItemAdapter(
	        	this,
	        	dataSource.productData,
	        	R.layout.multiselection_201408_item_product_sales,
	        	new String[] { 		
	    			productNameKey, productNameKey, 
	    			uncheckedPriceKey, uncheckedCountKey, uncheckedCountKey, 
	    			formatPriceKey, formatQtyKey, 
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
	        		uncheckedCountTitle, uncheckedCountTitle,
	        		uncheckedPriceTitle, checkedCountTitle, checkedPriceTitle},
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
		mainList.setAdapter(productAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the base class's setup finishes before the field points at
        // this activity.
        instance = this;
    }
	
	@Override
	protected final void saveSelection() {
		super.openSettlementClass(SalesMultiselectionSettlementActivity.class);
	}
	
	@Override
	protected final void openAddProduct() {
		super.openAddProductClass(SalesAddProductActivity.class);
	}	
	
	@Override
	protected final void openTemplateList() {
		super.openTemplateClass(SalesTemplateList.class);
	}
	
	@Override
	public void onScanButtonClick(View v) {
		super.openScanClass(SalesMultiselectionScanActivity.class);
	}
	
}
