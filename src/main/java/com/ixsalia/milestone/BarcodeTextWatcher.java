/*
 * Looks up the typed barcode after every edit of the barcode field and fills the form from the
 * matching product row. When a product matches, its id, name and a unit price are shown and the
 * name field is locked. When none matches, the name is cleared and unlocked, and the id view gets
 * the s_iidValue placeholder string, which SubmitClickListener reads as "no known product". Each
 * lookup opens its own DatabaseHelper and closes it before returning.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class BarcodeTextWatcher implements TextWatcher {
    final sellOut activity;

    BarcodeTextWatcher(sellOut activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

	public final void afterTextChanged(Editable editable) {
		 EditText etb=(EditText) activity.findViewById(R.id.s_barcodeValue);
	     String thisvalue=etb.getText().toString().trim();
		 // Blank or whitespace-only input skips the database entirely and leaves the form as it
		 // was.
		 if (!thisvalue.equals("")){
			 DatabaseHelper mDbHelper6 = new DatabaseHelper(activity);
			 Cursor pCursor = mDbHelper6.queryByBarcode(thisvalue);
				if (pCursor.getCount() > 0) {		    		
		 		   pCursor.moveToFirst();
		 		   long iProductIDtmp =pCursor.getLong(pCursor.getColumnIndex("_id"));
		 		   pCursor.getDouble(pCursor.getColumnIndex("fShowPrice"));
		 		   String sProductName =pCursor.getString(pCursor.getColumnIndex("sProductName"));
		 		   TextView in = (TextView) activity.findViewById(R.id.s_iidValue);	

		 		   in.setText(new StringBuilder().append(iProductIDtmp).toString());
		    	   EditText etdtmp = (EditText) activity.findViewById(R.id.s_productValue);
		    	   etdtmp.setText(sProductName);
		    	   // Locked so the name cannot be edited away from the found product; only the
		    	   // no-match branch below re-enables it.
		    	   etdtmp.setEnabled(false);
		    	   
		    	   // the unit price depends on the configured order type
		    	   SharedPreferences settings1 = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		    	   String order_type = settings1.getString("order_type", activity.getString(R.string.order_type_sell_out));
		    	   // With no saved order_type the sell-out default applies, so fSalePrice is
		    	   // shown; any other order type shows fBuyPrice instead.
		    	   if (!order_type.equals(activity.getString(R.string.order_type_sell_out))){
				 		 etb = (EditText) activity.findViewById(R.id.s_unitPriceValue);
				 		 etb.setText(pCursor.getString(pCursor.getColumnIndex("fBuyPrice")));
		    	   }else{
				 		 etb = (EditText) activity.findViewById(R.id.s_unitPriceValue);
				 		 etb.setText(pCursor.getString(pCursor.getColumnIndex("fSalePrice")));
		    	   }
		    	   
		         }else {
		        	    pCursor.close();
			    	   EditText etdtmp = (EditText) activity.findViewById(R.id.s_productValue);
			    	   etdtmp.setText("");
			    	   etdtmp.setEnabled(true);
			    	   
			    	   TextView etr = (TextView) activity.findViewById(R.id.s_iidValue);	
			    	   etr.setText(activity.getString(R.string.s_iidValue));
			          
		         }
                pCursor.close();
			    mDbHelper6.close();
		         
		 }

	}

}
