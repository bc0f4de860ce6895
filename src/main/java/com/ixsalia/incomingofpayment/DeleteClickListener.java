/*
 * Removes the item being edited on the create screen, or only clears the item input when no item
 * is being edited.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DeleteClickListener implements View.OnClickListener {
	final IncomingOfPayment_create				activity;	

	DeleteClickListener(IncomingOfPayment_create activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) { 
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_click_item_delete");
		// A negative editIndex means the input holds a new item, so nothing is removed from items.
		if (activity.editIndex >= 0) {
			activity.items.remove(activity.editIndex);
			activity.updateItemListSerialNumber();
			activity.resetItemInput();
			activity.refreshItemList();
		} else {
			activity.resetItemInput();
		}
	}
}
