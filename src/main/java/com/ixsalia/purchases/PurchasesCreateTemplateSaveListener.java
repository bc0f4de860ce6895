/*
 * Handles the save button on the template create screen. It first rewrites the item list through
 * applyDiscount, then checks the partner and contact fields. When the document id field reads "0"
 * and items exist, it shows a name dialog prefilled with a default name. The OK button's listener
 * gets the database helper and the click-time timestamp and does the actual save; the cancel
 * listener only dismisses the dialog.
 */
package com.ixsalia.purchases;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.ProductTransactionDb;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PurchasesCreateTemplateSaveListener implements View.OnClickListener{
	
	final private Purchases_Create_Template_Create caller;
	
	public PurchasesCreateTemplateSaveListener(Purchases_Create_Template_Create caller) {
		this.caller = caller;
	}
	
	public void onClick(View view) {
		// The discount is applied before any check, so caller.items is already rewritten even when
		// a later check stops the save.
		caller.items = caller.applyDiscount(caller.items);
		ProductTransactionDb db = new ProductTransactionDb(caller);
		String sQryState = caller.docIdText.getText().toString().trim();
		String sContact = ((TextView) caller.findViewById(R.id.sales_new_contactValue)).getText().toString().trim();
		String sContactMobile = ((TextView) caller.findViewById(R.id.sales_new_contactMobileValue)).getText().toString().trim();
		// With partner id 0, sales or sales-return types (100001, 100015) and purchase or
		// purchase-return types (100002, 100016) are blocked, each with its own toast, unless the
		// contact and contact mobile texts are equal. For example, both fields empty passes the
		// check, and other type codes are never checked.
		if (caller.partnerId == 0) {
            if(((caller.transactionType.equals("100001"))||(caller.transactionType.equals("100015")))
                              &&  !sContact.equals(sContactMobile)){
                Toast.makeText(caller.getApplicationContext()
                        , caller.getString(R.string.sales_new_nobparter_error)
                        , 1000).show();
                return;
            } else if (((caller.transactionType.equals("100002"))||(caller.transactionType.equals("100016")))
            	      &&  !sContact.equals(sContactMobile)){
                Toast.makeText(caller.getApplicationContext()
                        , caller.getString(R.string.purchases_new_nobparter_error)
                        , 1000).show();
                return;
            }
		}
		// The dialog opens only when the document id text is exactly "0" after trimming. Any other
		// value ends the click after the discount step.
		if("0".equals(sQryState)) {
			if (!caller.items.isEmpty()) {
				View templatenameEntryView = View.inflate(caller,
						R.layout.template_name, null);
				Dialog templatenameSettingDialog = new Dialog(caller,
						R.style.dialog);// Create custom dialog objects
				
				Window window = templatenameSettingDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 0.8f;
				lp.dimAmount=0.5f;
				window.setAttributes(lp);
				
				window.setContentView(templatenameEntryView);
				templatenameSettingDialog.show();
				final EditText Templatename = (EditText) templatenameEntryView.findViewById(R.id.et_template_name);
				
				// The timestamp is taken when the button is clicked and handed to the confirm
				// listener, so the saved template keeps the click time rather than the confirm
				// time.
				long timestamp = System.currentTimeMillis( );
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				// The pattern yyyyMMddHHmmss gives 14 digits, so the default name is the dialog
				// label followed by the local time to the second.
				String templateDate = caller.getString(R.string.template_name_dialog_text) + df.format(new Date());
				Templatename.setText(templateDate);
				Templatename.clearFocus();
				
				Button ok = (Button) templatenameEntryView.findViewById(R.id.bt_ok);
				Button cancle = (Button) templatenameEntryView.findViewById(R.id.bt_cancle);
				// The confirm listener keeps the open ProductTransactionDb and closes it after its
				// click is handled.
				View.OnClickListener click = new TemplateSaveConfirmListener(caller, sQryState, Templatename, db, timestamp, templatenameSettingDialog);
				ok.setOnClickListener(click);
				cancle.setOnClickListener(new TemplateDialogCancelListener(caller, templatenameSettingDialog));
			} else {
				Toast.makeText(caller.getApplicationContext(),
						caller.getString(R.string.sales_new_noItem),
						1000).show();
			}
		}
	}
}
