/*
 * Plain holder for one bank's id, text fields and icon; the six-argument constructor fills every
 * field except icon, which it leaves null.
 */
package com.unionpay.uppay.data;

import android.graphics.drawable.BitmapDrawable;

public final class BankInfo {
	
	public int bankId;
	
	public String name;
	
	public String code;
	
	public String label;
	
	public String hint;
	
	public String tip;
	
	public BitmapDrawable icon;
	
	public BankInfo() {
		
	}
	
	public BankInfo(int bankId, String name, String code, String label, String hint, String tip){
		this.bankId = bankId;
		this.name = name;
		this.code = code;
		this.label = label;
		this.hint = hint;
		this.tip = tip;
	}
}
