/*
 * Starts entry of a new line item on the assemble template, but only once the header's warehouse
 * and order number both hold text after trimming. It then gives the item the next item number,
 * clears the component inputs and shows the item layout. If either header field is blank, it shows
 * a toast instead and leaves all state unchanged.
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class ItemAddClickListener2
implements View.OnClickListener {
	final Assemble_Template template;

	ItemAddClickListener2(Assemble_Template template) {
		this.template = template;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(this.template, "ixsalia_android_assemble_click_item_add");
		String warehouseName = this.template.warehouseText.getText().toString().trim();
		String orderNo = this.template.orderNoText.getText().toString().trim();
		this.template.finishedGoodsIdText.getText().toString().trim();
		this.template.finishedGoodsNameText.getText().toString().trim();
		this.template.finishedGoodsQtyEdit.getText().toString().trim();
		// Only these two header values gate adding an item.
		if (Assemble_Template.isNotEmpty(warehouseName, orderNo)) {
			this.template.editIndex = -1;
			// Item numbers step by 10. A counter at 20 becomes 30, and "30" is written into the
			// item number field before the component inputs are cleared.
			this.template.itemCounter += 10L;
			this.template.itemNoEdit.setText(new StringBuilder(String.valueOf(this.template.itemCounter)).toString());
			this.template.clearComponent();
			this.template.showItemLayout();
		} else {
			Toast.makeText(this.template.getApplicationContext(), (CharSequence)this.template.getString(R.string.assemble_create_noHeaderinfo), 1000).show();
		}
	}
}
