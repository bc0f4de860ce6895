/*
 * New-partner screen. loadForm presets the customer and supplier boxes from intent extras, and
 * updateLayoutVisibility shows the receivable or payable input to match. save validates the form
 * and inserts the partner through dao.add. When a nonzero opening balance was entered, it also
 * inserts one ProductDocDao record for it. The activity closes only when every insert it attempted
 * succeeded.
 */
package com.ixsalia.bpartner;

import com.ixsalia.util.pinyin.PinyinUtils;
import android.view.View;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.util.CommonUtil2;

/**
 * 
 * 客户/供应商 - 新建
 * 
 */
public class BusinessPartnerCreate extends BusinessPartnerCC {
	
	@Override
	protected final void updateLayoutVisibility(){
		super.updateLayoutVisibility();
		// Customer takes precedence: with both boxes checked, the receivable row shows and the
		// payable row hides.
		if(customerCheck.isChecked()){
			revLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
		} else {
			revLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void loadForm() {
		setTitleText(R.string.ui_201408_bpartner_title_create);
		boolean isSelectCustomer = true;
		boolean isCustomer = false;
		boolean isSupplier = false;
		if (extras != null) {
			isCustomer = extras.getBoolean("isCustomer");
			isSupplier = extras.getBoolean("isSupplier");
			isSelectCustomer = extras.getBoolean("isSelectCustomer",true);
		}
		// Priority is isCustomer, then isSupplier, then isSelectCustomer, and a type forced by the
		// caller is locked. With no extras the customer box is checked and stays editable.
		if (isCustomer) {
			customerCheck.setChecked(true);
			customerCheck.setEnabled(false);
		} else if (isSupplier) {
			supplierCheck.setChecked(true);
			supplierCheck.setEnabled(false);
		} else if (isSelectCustomer) {
			customerCheck.setChecked(true);
		} else {
			supplierCheck.setChecked(true);
		}
	}

	@Override
	protected final void save() {
		String[] ret = validateInput();
		if(ret!=null){
			// Despite its name, this holds the payable amount when the customer box is unchecked;
			// blank or unparsable text becomes 0.
			double receivable;
			if(customerCheck.isChecked()){//客户
				try {
					String receivable_str = revEdit.getText().toString();
					receivable = "".equals(receivable_str)? 0 : Double.parseDouble(receivable_str);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					receivable = 0;
				}
			}else{
				try {
					String payable_str = payEdit.getText().toString();
					receivable = "".equals(payable_str)? 0 : Double.parseDouble(payable_str);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					receivable = 0;
				}
			}
			// A negative amount is refused only when supplier is unchecked. For example, customer
			// -20 shows the toast and nothing is saved, while customer plus supplier -20 passes.
			if(receivable<0 && !supplierCheck.isChecked()){
				CommonUtil2.showToast(this, R.string.ui_201408_bpartner_arrears_rev_symbol);
			}else{
				String name = ret[0];
				String phone = ret[1];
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
				// nDateTime here and the balance document times use epoch milliseconds.
				dao.putValue("nDateTime", ""+System.currentTimeMillis());
				dao.putValue("bIsActive", "Y");
				boolean inserted = dao.add();
				// inserted is reused, so a failed document save reports failure even though the
				// partner row was already added.
				if(inserted && receivable!=0){
					//开启应收/应付初始化
					String id = dao.getValue("_id");
					double num;
					String transactionType,direction;
	                // Sign trace: customer 50 gives num -50 with the 100017/300002 pair. Supplier
	                // 30 gives -30, supplier -30 keeps -30, and customer-plus-supplier -20 falls
	                // to the else branch and keeps -20, all with the 100018/300001 pair.
	                if(customerCheck.isChecked()&&!(receivable<0)){//customer
	                	num = -receivable;
	                	transactionType = "100017";
	            		direction = "300002";
	                }
	                else{//supplier
	                	if(receivable>0){
	                    	// 供应商 - 正 (负)
	                		num = -receivable;
	                	}else{
	                		//供应商 - 负 (正)
	                		num = receivable;
	                	}
	                	transactionType = "100018";
	            		direction = "300001";
	                }
					ProductDocDao doc = new ProductDocDao(this);
					doc.putValue("nProductTransacType", transactionType);
					doc.putValue("nStcokDirection", direction);
					doc.putValue("fReceived", ""+num);
					doc.putValue("nBPartnerID", id);
					// One timestamp is reused as the date, the reference number and the operation
					// time.
					String time = ""+System.currentTimeMillis();
					doc.putValue("nDateTime", time);
					doc.putValue("sRefNo", time);
					doc.putValue("nOperationTime", time);
					doc.putValue("nSpareField1", "1");
					doc.putValue("nProductUnit", "400001");
					inserted = doc.save();
					// release is called after save whatever the result.
					doc.release();
				}
				showResultAndFinish(inserted);

			}
		}
	}

}
