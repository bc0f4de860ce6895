/*
 * Keeps the screen's typeId and parentItem in step with the parent spinner's selection.
 */
package com.ixsalia.producttype;

import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.ui.main201404.activity.SelectData;

import java.util.ArrayList;

final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ProductTypeCC activity;
	private final ArrayList items;

	TypeSelectedListener(ProductTypeCC activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// typeIds is indexed like the spinner, but items lacks the leading "no parent" entry.
		// Position 0 therefore clears parentItem, and position 2 maps to items.get(1).
		this.activity.typeId = this.activity.typeIds[position]; // 所属类别改变
		if (position == 0) { // 无父类
			this.activity.parentItem = null;
		} else {
			this.activity.parentItem = (SelectData.ListItem) this.items
					.get(position - 1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
