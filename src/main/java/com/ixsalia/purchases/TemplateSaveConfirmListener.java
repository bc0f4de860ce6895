/*
 * Runs when OK is pressed in the template name dialog. In mode "0" with items present, it saves
 * the create screen's items as a template named by a type prefix plus the typed text, then
 * dismisses the dialog and finishes the screen. In any other mode, it updates the contact, mobile
 * and memo of the document named by the first item. The database helper handed in is closed after
 * every branch.
 */
package com.ixsalia.purchases;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.ProductTransactionDb;

import java.util.HashMap;

final class TemplateSaveConfirmListener implements View.OnClickListener {
	final private Purchases_Create_Template_Create caller;
	final private Dialog dialog;
	private final EditText nameInput;
	private final String mode;
	private final ProductTransactionDb saleHelper;
	private final long timestamp;

	public TemplateSaveConfirmListener(Purchases_Create_Template_Create caller, String mode,
			final EditText nameInput, final ProductTransactionDb saleHelper, long timestamp, final Dialog dialog) {
		this.caller = caller;
		this.mode = mode;
		this.nameInput = nameInput;
		this.saleHelper = saleHelper;
		this.timestamp = timestamp;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The mode is the document id text captured when the save button was clicked.
		if ("0".equals(this.mode)) {
			if (!caller.items.isEmpty()) {
				String name = nameInput.getText().toString();
				String iProductStates="";
				
				String typeName = "";
				// Prefix mapping: 100001 gives XS, 100015 gives XSTH, 100002 gives CG and 100016
				// gives CGTH. For example, a typed "Weekly" under 100016 is stored as
				// "CGTHWeekly". Other type codes leave both the prefix and the type name empty.
				if (caller.transactionType.equals("100001")) {
					typeName = caller.getString(R.string.all_template_sale_typename);
					iProductStates = "XS";
				} else if (caller.transactionType.equals("100015")) {
					typeName = caller.getString(R.string.all_template_saleReturn_typename);
					iProductStates = "XSTH";
				}else if (caller.transactionType.equals("100002")) {
					typeName = caller.getString(R.string.all_template_purchase_typename);
					iProductStates = "CG";
				} else if (caller.transactionType.equals("100016")) {
					typeName = caller.getString(R.string.all_template_purchaseReturn_typename);
					iProductStates = "CGTH";
				} 			
				
				// The timestamp passed here comes from the save button click, not from this
				// confirmation.
				saleHelper.saveTemplate(caller, caller.items,iProductStates + name, timestamp, typeName, false);
				dialog.dismiss();
				caller.finish();
			} else {
				// With no items, the dialog stays open after the toast, but the helper is still
				// closed below.
				Toast.makeText(caller.getApplicationContext(),
						caller.getString(R.string.sales_new_noItem),
						1000).show();
			}
		} else {
			// Only item 0 is read, so the list must not be empty. Its productDocID must be a
			// numeric String, or the cast or parseLong throws.
			HashMap values = new HashMap();
			values = (HashMap) caller.items.get(0);
			long singleId = Long.parseLong((String) values.get("productDocID"));
			String Contact = (String) values.get("contact");
			String ContactMobile = (String) values.get("contactMobile");
			String memo = (String) values.get("sText");
			saleHelper.updateDocContact(singleId, Contact, ContactMobile,memo);
		}
		// Reached after every branch, including the empty-items toast, so this listener's helper
		// is closed once its click has run.
		saleHelper.close();
	}
}
