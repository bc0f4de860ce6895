/*
 * Places a phone call to the contact on the cursor's current row, after closing the partner's
 * action popup. If only one of the fixed and mobile numbers is present, that number is called
 * directly. If both are present, they go to the partner's number chooser. If neither is present, a
 * short toast is shown.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class CallContactListener implements View.OnClickListener {
  final BusinessPartner partner;
  private final Cursor cursor;

  CallContactListener(BusinessPartner partner, Cursor cursor) {
    this.partner = partner;
    this.cursor = cursor;
  }

  @Override 
  public final void onClick(View view) {
    // The popup is dismissed before any branch runs, so it closes even when no number is found.
    partner.actionPopup.dismiss();
	// The cursor must already be on the contact row, because both columns are read from its
	// current position.
	String fixedPhone = cursor.getString(cursor.getColumnIndex("sContactFixedPhone"));
	String mobilePhone = cursor.getString(cursor.getColumnIndex("sContactMobilePhone"));
	if (TextUtils.isEmpty(fixedPhone)) {
		if (TextUtils.isEmpty(mobilePhone)) {
			Toast.makeText(partner, "\u8be5\u8054\u7cfb\u4eba\u6682\u65e0\u53f7\u7801\u8bb0\u5f55\uff01", Toast.LENGTH_SHORT).show();
		} else {
			Intent fixedIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobilePhone));
			partner.startActivity(fixedIntent);
		}
	} else {
		if (TextUtils.isEmpty(mobilePhone)) {
			Intent mobileIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fixedPhone));
			partner.startActivity(mobileIntent);
		} else {
			 final String[] item = {fixedPhone, mobilePhone};
			 // The fixed number comes first and the chooser flag is true, the reverse of the SMS
			 // path.
			 BusinessPartner.showNumberChooser(partner, item, true);
		}
	}
  }
 }
