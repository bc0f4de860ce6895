/*
 * Keeps per-order input for the payment picker on top of MultiSelectionBase. Each item's data map
 * stores the entered amount, its display text and a checked flag. getTotal adds up the entered
 * amounts of the selected items.
 */
package com.ixsalia.incomingofpayment.data;

import com.ixsalia.modules.multiselection.MultiSelectionBase;

import java.util.HashMap;
import java.util.Map;

/* 订单选择管理类：
 * 订单选择数据类
 */

public final class PaymentSelectionData extends MultiSelectionBase {
	
	public double getTotal(){
		double total = 0.0;
		
		for (Map.Entry<Object, HashMap<String, Object>> entry : itemMap.entrySet()) {
			Object value = entry.getKey();
			// A selected item with no entered amount adds nothing, and a non-numeric entry makes
			// parseDouble throw. For example, inputs "30" and "20.5" give a total of 50.5.
			if (this.isSelected(value) && getInputValue(value) != null) {
				total += Double.parseDouble(getInputValue(value));
			}
		}
		return total;
	}

	/* 本页面inputValue的其它处理 */
	public String getInputValue(Object id){
		return this.getItemData(id).containsKey("sInputValue") ? (String)this.getItemData(id).get("sInputValue") : null;
	}
	
	public void setInputValue(Object id, String inputValue){
		this.getItemData(id).put("sInputValue", inputValue);
	}
	
	public void setChecked(Object id, boolean check){
		this.getItemData(id).put("sCheck", check);
	}
	
	public String getDisInputValue(Object id){
		return this.getItemData(id).containsKey("sDisInputValue")? (String)this.getItemData(id).get("sDisInputValue") : null;
	}
	
	public void setDisInputValue(Object id, String disInputValue){
		this.getItemData(id).put("sDisInputValue", disInputValue);
	}
	
	public Boolean isChecked(Object id){
		// An item that was never marked reports false rather than null.
		return this.getItemData(id).containsKey("sCheck") ? (Boolean)this.getItemData(id).get("sCheck") : Boolean.valueOf(false);
	}
}
