/*
 * Opens an SMS compose screen for the contact on the cursor's current row, after closing the
 * partner's action popup. Each number is tested against the given pattern. One matching number is
 * used directly, two matching numbers go to the number chooser, and no match shows the
 * call_send_error toast.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Pattern;

final class SmsContactListener implements View.OnClickListener{
        final BusinessPartner partner;
        private final Cursor cursor;
        private final Pattern pattern;

        SmsContactListener(BusinessPartner partner, Cursor cursor, Pattern pattern) {
            this.partner = partner;
            this.cursor = cursor;
            this.pattern = pattern;
        }

        @Override
        public final void onClick(View view) {
            partner.actionPopup.dismiss();
            String mobilePhone = cursor.getString(cursor.getColumnIndex("sContactMobilePhone"));
            String fixedPhone = cursor.getString(cursor.getColumnIndex("sContactFixedPhone"));
            // Empty or null numbers become "", so pattern.matcher never receives null, which would
            // throw.
            if (TextUtils.isEmpty(fixedPhone)) {
                fixedPhone = "";
            }
            if (TextUtils.isEmpty(mobilePhone)) {
                mobilePhone = "";
            }
            Log.e("BusinessPartner", "The Phone number" + mobilePhone);
            if(pattern.matcher(mobilePhone).matches()){
                if(pattern.matcher(fixedPhone).matches()){
                    // The mobile number comes first and the chooser flag is false, the opposite
                    // order and flag of the call path.
                    String[] item = {mobilePhone, fixedPhone};
                    BusinessPartner.showNumberChooser(partner, item, false);
                }else {
                    Intent fixedIntent =  new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobilePhone));
                    partner.startActivity(fixedIntent);
                }
            }else if(pattern.matcher(fixedPhone).matches()){
                Intent mobileIntent =  new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + fixedPhone));
                partner.startActivity(mobileIntent);
            }else {
                Toast.makeText(partner,partner.getString(R.string.call_send_error),Toast.LENGTH_SHORT).show();

            }

        }
    }
