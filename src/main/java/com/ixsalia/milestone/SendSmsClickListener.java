/*
 * Prepares an SMS with a contact's details: on tap it closes the partner's action popup, builds a
 * text from the cursor's current row and opens the messaging app with that text filled in and no
 * recipient set.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class SendSmsClickListener implements View.OnClickListener {
	final BusinessPartner partner;
	/**
	 * The cursor is read at click time, so it must still be open and on the wanted row when the
	 * tap happens.
	 */
	private final Cursor cursor;

	SendSmsClickListener(BusinessPartner businessPartner, Cursor cursor) {
		this.partner = businessPartner;
		this.cursor = cursor;
	}

	@Override
	public final void onClick(View view) {
		// The popup is dismissed before the row is read and the SMS screen is started.
		this.partner.actionPopup.dismiss();
		// Columns are looked up by name in the row the cursor is on when the tap happens.
		String mobilePhone = cursor.getString(cursor.getColumnIndex("sContactMobilePhone"));
		String fixedPhone = cursor.getString(cursor.getColumnIndex("sContactFixedPhone"));
		String name = cursor.getString(cursor.getColumnIndex("sName"));
		String contactPerson = cursor.getString(cursor.getColumnIndex("sContactPerson")); 
		
		// An empty or null name falls back to the contact person, so the company line is never
		// left blank just because the name is missing.
		String company = TextUtils.isEmpty(name) ? contactPerson : name;
		
	    StringBuilder sBuilder = new StringBuilder();
	    sBuilder.append("姓名：" + contactPerson + "\n");
	    sBuilder.append("公司：" + company + "\n");
	    // The contact and company lines are always added, the phone lines only when not empty;
	    // example: empty mobile and a fixed phone give three lines.
	    if (!TextUtils.isEmpty(mobilePhone))
	      sBuilder.append("移动电话：" + mobilePhone + "\n");
	    if (!TextUtils.isEmpty(fixedPhone))
	      sBuilder.append("家庭电话：" + fixedPhone + "\n");
	 
	    // A "smsto:" URI with no number leaves the recipient for the user to choose, while
	    // "sms_body" fills in the message text.
	    Uri smsToUri = Uri.parse("smsto:");
	    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
	    intent.putExtra("sms_body", sBuilder.toString());
	    this.partner.startActivity(intent);
	}
}
