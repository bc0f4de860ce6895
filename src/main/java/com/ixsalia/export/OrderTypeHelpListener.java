/*
 * Click handler that opens the HelpDisplay screen for the current order type. It reads order_type
 * from the private "settings" preferences, falling back to the sell-out string, and passes that
 * text as the "helptitle" extra in the intent's bundle.
 */
package com.ixsalia.export;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class OrderTypeHelpListener implements android.view.View.OnClickListener {
	importPreviewActivity activity;
	
	OrderTypeHelpListener( importPreviewActivity act ) {
		activity = act;
	}
	
	public void onClick(View v)
	{
		SharedPreferences set = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String orderType =  set.getString("order_type", activity.getString(R.string.order_type_sell_out));
		
		Intent intent = new Intent();
		intent.setClass(activity, HelpDisplay.class);

        Bundle bundle = new Bundle();
		bundle.putString( "helptitle", orderType );
		intent.putExtras( bundle );
		activity.startActivity(intent);
	}
}
