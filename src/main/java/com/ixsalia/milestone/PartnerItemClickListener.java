/*
 * Handles a tap on a business partner row. It reads the partner's _id from the paged cursor, then
 * acts on the window ID saved in the "settings" preferences. With the default window ID it shows
 * the partner's quick-action popup. For the other recognised IDs it puts the partner ID into a
 * result Intent, sets RESULT_OK and finishes the list, which hands the pick back to the caller.
 * Each tap rewrites the static BusinessPartner.windowId, so other readers of that field see the
 * value last loaded here.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.incomingofpayment.IncomingOfPayment_create;
import com.ixsalia.report.FilterActivity;
import com.ixsalia.sales.Sales_new;
import com.ixsalia.sales.Sales_new_quick_input;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;

final class PartnerItemClickListener implements AdapterView.OnItemClickListener {

	final BusinessPartner partner;

	PartnerItemClickListener(BusinessPartner partner) {
		this.partner = partner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view,
			int position,
			long id) {
		
		MobclickAgent.onEvent(partner, "ixsalia_android_business_partner_list_click_item");

		ReloadablePageListView list = (ReloadablePageListView)partner.findViewById(R.id.bp_lv);
		Cursor cursor = ((SqlPagedCursorAdapter)list.getAdapter()).getCursor();

		// moveToFirst and then move(position) lands on the tapped row; position 3 goes from row 0
		// to row 3. This relies on the cursor rows lining up with list positions.
		cursor.moveToFirst();
		cursor.move(position);
		long bpartnerID = cursor.getLong(cursor.getColumnIndex("_id"));

		// Falls back to "1203" when no sWindowID has been saved, so the quick-action popup is the
		// default behaviour.
		BusinessPartner.windowId = partner.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sWindowID", "1203");
		if(BusinessPartner.windowId.equals("1203"))
		{	
			// The popup opens when none exists yet or the existing one is hidden, so a second tap
			// while it is open does nothing.
			if(partner.actionPopup == null)
				BusinessPartner.showQuickAction(partner, view, cursor, bpartnerID);
			else
			{
				if(!partner.actionPopup.isShowing())
					BusinessPartner.showQuickAction(partner, view, cursor, bpartnerID);				
			}
		}
		
		// These checks are separate ifs rather than else-ifs, but windowId holds one string, so at
		// most one branch matches. Each branch returns bpartnerID the same way; only the class set
		// on the Intent differs.
		if(BusinessPartner.windowId.equals("1220"))
		{	
			Intent intent = new Intent();
			intent.setClass(partner, orderQuery.class);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);					
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}
		
		if(BusinessPartner.windowId.equals("1210")||BusinessPartner.windowId.equals("1207"))
		{	
			Intent intent = new Intent();
			intent.setClass(partner, IncomingOfPayment_create.class);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);					
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}
		
		// These four IDs and the set 14 to 17 below both return to Sales_new.
		if(BusinessPartner.windowId.equals("1208")||BusinessPartner.windowId.equals("1205")||BusinessPartner.windowId.equals("1209")||BusinessPartner.windowId.equals("1206"))
		{
			Intent intent = new Intent();
			intent.setClass(partner, Sales_new.class);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}
		
		if(BusinessPartner.windowId.equals("1240")||BusinessPartner.windowId.equals("1239"))
		{
			Intent intent = new Intent();
			intent.setClass(partner, 
					Sales_new_quick_input.class
					);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}
		
		if(BusinessPartner.windowId.equals("1250")||BusinessPartner.windowId.equals("1253"))
		{
			Intent intent = new Intent();
			intent.setClass(partner, FilterActivity.class);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);					
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}

		if(BusinessPartner.windowId.equals("14")||BusinessPartner.windowId.equals("15")||BusinessPartner.windowId.equals("16")||BusinessPartner.windowId.equals("17"))
		{	
			Intent intent = new Intent();
			intent.setClass(partner, Sales_new.class);
			Bundle bundle = new Bundle();

			bundle.putLong("bpartnerID", bpartnerID);					
			intent.putExtras(bundle);	
			partner.setResult(Activity.RESULT_OK, intent);
			partner.finish();
		}
	}

}
