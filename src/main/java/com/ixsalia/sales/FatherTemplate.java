/*
 * Shared base for the template screens, adding template saving to SalesCreate. saveTemplate stores
 * the current items as a new template: the name is prefixed with the type abbreviation, the key is
 * the current time, and the screen then closes. updateTemplate rewrites an existing template under
 * templateNo and then opens the template list. Both refuse an empty item list with a toast, and
 * both apply discounts to items before saving.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.OrderTemplateList;
import com.ixsalia.template.AllTemplateList;

/**
 * 模板化公共类
 */
public class FatherTemplate extends SalesCreate {
	public String templateName;
	public String templateNo;
	
	/**
	 * Always true here. Subclasses inherit template behaviour through this flag.
	 */
	protected boolean isTemplateMode(){
		return true;
	}
	
	/**
	 * Listener fields are built as the object is constructed, before onCreate, so subclasses can
	 * bind them in their own onCreate.
	 */
	public View.OnClickListener saveClickListener = new TemplateBackClickListener(this);
	public View.OnClickListener saveAsClickListener = new DeleteItemClickListener(this);//另存为模板

	public final void saveTemplate(String templateName) {
		if (items.isEmpty()){
			Toast.makeText(this,
					getString(R.string.sales_new_noItem),
					1000).show();
		}else{
			// items is replaced by its discounted form, so the screen keeps the saved values
			// afterwards.
			items = applyDiscount(items);
			OrderTemplateList sot = new OrderTemplateList(this);
			// The last argument is false for a new template and true in updateTemplate; the key
			// here is the save time in milliseconds.
			OrderTemplateList.saveOrderList(items,
					OrderTemplateList.getTypeAbbr(transactionType) + templateName,
					System.currentTimeMillis(),
					OrderTemplateList.getTypeName(transactionType),
					false);
			sot.release();
			finish();
		}
		
	}
	/**
	 * Rewrites the existing template under its stored name and key. templateNo must parse as a long;
	 * it is the templateNo extra read by the edit screens.
	 */
	public final void updateTemplate(String templateName) {
		if (items.isEmpty()){
			Toast.makeText(this,
					getString(R.string.sales_new_noItem),
					1000).show();
		}else{
			items = applyDiscount(items);
			OrderTemplateList sot = new OrderTemplateList(this);
			OrderTemplateList.saveOrderList(items,
					templateName,
					Long.parseLong(templateNo),
					OrderTemplateList.getTypeName(transactionType),
					true);
			sot.release();
			openTemplateList();
		}
		
	}
	
	/**
	 * The template list receives the transaction type as "BusinessType", and this screen then
	 * closes.
	 */
	public void openTemplateList(){
		Bundle bundle = new Bundle();
		bundle.putString("BusinessType", transactionType);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, AllTemplateList.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
