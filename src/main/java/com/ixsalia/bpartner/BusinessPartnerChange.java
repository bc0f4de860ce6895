/*
 * Edit screen for an existing partner. loadForm reads the row by the _id extra, copies its columns
 * into the shared form and locks each type box that is already set. save writes every field back
 * by id through modify, and the activity finishes when the row is missing.
 */
package com.ixsalia.bpartner;

import com.ixsalia.util.pinyin.PinyinUtils;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;

/**
 * 客户/供应商 - 编辑
 * 
 */
public class BusinessPartnerChange extends BusinessPartnerCC {
	long partnerId;
	String partnerName;
	
	@Override
	protected final void loadForm() {
		Bundle extras = getIntent().getExtras();
		// getLong yields 0 when the _id extra is absent.
		partnerId = extras.getLong("_id");
		Cursor cursor = dao.queryById(partnerId);
		if(cursor.moveToFirst()){
			numberEdit.setText(cursor.getString(cursor.getColumnIndex("sNumber")));
			partnerName = cursor.getString(cursor.getColumnIndex("sName"));
			nameEdit.setText(partnerName);
			addressEdit.setText(cursor.getString(cursor.getColumnIndex("sAddress")));
			phoneEdit.setText(cursor.getString(cursor.getColumnIndex("sContactMobilePhone")));
			telephoneEdit.setText(cursor.getString(cursor.getColumnIndex("sContactFixedPhone")));
			remarksEdit.setText(cursor.getString(cursor.getColumnIndex("sText")));
			supplierCheck.setChecked("Y".equals(cursor.getString(cursor.getColumnIndex("bIsVendor"))));
			customerCheck.setChecked("Y".equals(cursor.getString(cursor.getColumnIndex("bIsCustomer"))));
			// A role already stored cannot be unchecked, but a missing one can still be added; for
			// example, a customer may also become a supplier.
			supplierCheck.setEnabled(!supplierCheck.isChecked());
			customerCheck.setEnabled(!customerCheck.isChecked());
		}else{
			// finish only schedules the close, so the title and the delete row below are still set
			// up.
			finish();
		}
		cursor.close();
		// The title defaults to the customer variant when the extra is missing.
		if (extras.getBoolean("isCustomer",true)) {
			setTitleText(R.string.ui_201408_bpartner_title_update_customer);
		}else {
			setTitleText(R.string.ui_201408_bpartner_title_update_supplier);
		}
		//Delete
		View l = findViewById(R.id.delete);
		l.setVisibility(View.VISIBLE);
		l.setOnClickListener(new BusinessPartnerChangeClickListener(this));
	}

	@Override
	protected final void save() {
		String[] ret = validateInput();
		if(ret!=null){
			String name = ret[0];
			String phone = ret[1];
			// _id identifies the row for modify. The contact person column mirrors the name, and
			// sField1 stores PinyinUtils.toPinyin of the name.
			dao.putValue("_id", ""+partnerId);
			dao.putValue("sNumber", numberEdit.getText().toString().trim());
			dao.putValue("sName", name);
			dao.putValue("sAddress", addressEdit.getText().toString().trim());
			dao.putValue("sContactPerson", name);
			dao.putValue("sContactMobilePhone", phone);
			dao.putValue("sContactFixedPhone", telephoneEdit.getText().toString().trim());
			dao.putValue("sText", remarksEdit.getText().toString().trim());
			dao.putValue("bIsCustomer", customerCheck.isChecked() ? "Y" : "N");
			dao.putValue("bIsVendor", supplierCheck.isChecked() ? "Y" : "N");
			dao.putValue("sField1", PinyinUtils.toPinyin(this, name));
			boolean updated = dao.modify();
			showResultAndFinish(updated);
		}
	}
	
}
