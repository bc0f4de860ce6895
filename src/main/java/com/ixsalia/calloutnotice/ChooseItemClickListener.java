/*
 * Turns a picked chooser row into a reminder. It reads the row's id string from the item map,
 * shows the reminder for that partner using the lookup cursor, and then removes the chooser.
 */
package com.ixsalia.calloutnotice;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;
import java.util.Map;

final class ChooseItemClickListener implements OnItemClickListener {

	final CallPopupManager popup;
	private final List items;
	private final String phoneNumber;
	private final Cursor cursor;

	ChooseItemClickListener(CallPopupManager popup, List items,
			String phoneNumber, Cursor cursor) {
		this.popup = popup;
		this.items = items;
		this.phoneNumber = phoneNumber;
		this.cursor = cursor;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id1) {
		System.out.println("current id is" + position);
		// Only position is read, because ChooseRowClickListener calls this method with a null
		// parent and a null view.
		Map map = (Map) this.items.get(position);
		this.popup.showReminder(Long.valueOf((String) map.get("id")), cursor);
		this.popup.windowManager.removeView(this.popup.chooseView);
		this.popup.chooseView = null;
	}

}
