/*
 * Shows the user agreement in an alert dialog built from the register_user_agreement layout, with
 * its text view filled from the use_agreement string.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UserAgreementListener implements View.OnClickListener{
	final RegisterActivity activity;
	UserAgreementListener(RegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		  LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View layout =inflater.inflate(R.layout.register_user_agreement, (ViewGroup) activity.findViewById(R.layout.register));

		  TextView tv = (TextView) layout.findViewById(R.id.id_text);
		  tv.setText(activity.getString(R.string.use_agreement));

		  AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
		  
		  builder3.setView(layout);
		  // The title and button are set on the created dialog before show, so they appear when it
		  // opens.
		  AlertDialog dl3 = builder3.create();
		  
		  
		  dl3.setTitle(activity.getString(R.string.rs_user_notice_license));
		  // The dialog's only button is the positive one, labelled with the same string as the
		  // title, and its click goes to the activity's dialogListener.
		  dl3.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.rs_user_notice_license), activity.dialogListener);
		  dl3.show();
		
		
	}
	
	}
