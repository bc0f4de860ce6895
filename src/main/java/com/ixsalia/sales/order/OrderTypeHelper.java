/*
 * Maps a document type code to a short abbreviation or to a localized type name, on top of
 * SalesTotalCalculator. Both methods recognise the same four codes. Any other code yields an empty
 * string, and a null code throws NullPointerException at the first equals call.
 */
package com.ixsalia.sales.order;

import android.content.Context;

import com.ixsalia.milestone.R;

/**
 * common behaviors of (Sales) docs.
 */
public class OrderTypeHelper extends SalesTotalCalculator {
    public OrderTypeHelper(Context context) {
        super(context);
    }

    public static String getTypeAbbr(String type) {
    	String abbr = "";
    	
    	if (type.equals("100001")) {
    		abbr = "XS";
    	} 
    	
    	if (type.equals("100015")) {
    		abbr = "XSTH";
    	} 
    	
    	if (type.equals("100002")) {
    		abbr = "CG";
    	}
    	
    	if (type.equals("100016")) {
    		abbr = "CGTH";
    	}
    	
    	return abbr;
    }
    
    /**
     * The name comes from the string resources of the inherited static context, so that context
     * must be set before this is called.
     */
    public static String getTypeName(String type) {
    	String name = "";
    	
    	if (type.equals("100001")) {
    		name = context.getString(R.string.all_template_sale_typename);
    	} 
    	
    	if (type.equals("100015")) {
    		name = context.getString(R.string.all_template_saleReturn_typename);
    	} 
    	
    	if (type.equals("100002")) {
    		name = context.getString(R.string.all_template_purchase_typename);
    	}
    	
    	if (type.equals("100016")) {
    		name = context.getString(R.string.all_template_purchaseReturn_typename);
    	}
    	
    	return name;
    }
}
