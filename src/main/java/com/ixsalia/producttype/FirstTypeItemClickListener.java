/*
 * Handles taps in the top-level type list. Row 0 toggles the new-type form, and each later row
 * opens OtherTypeList for that type.
 */
package com.ixsalia.producttype;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FirstTypeItemClickListener implements AdapterView.OnItemClickListener {
	private final FirstTypeListNew activity;

	FirstTypeItemClickListener(FirstTypeListNew activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(this.activity.getComponentName().toShortString(), "" + position);
		// Row 0 is not a data item. It shows or hides the new-type panel, and focuses the name
		// field when showing it.
		if (position == 0) {
			if (this.activity.newLayout.getVisibility() == View.GONE) {
				this.activity.newLayout.setVisibility(View.VISIBLE);
				this.activity.newNameEdit.requestFocus();
			} else if (this.activity.newLayout.getVisibility() == View.VISIBLE) {
				this.activity.newLayout.setVisibility(View.GONE);
			}
		} else {
			if (this.activity.newLayout.getVisibility() == View.VISIBLE) {
				this.activity.newLayout.setVisibility(View.GONE);
			}

			// Data rows are offset by one because of row 0; for example, position 3 reads
			// items.get(2).
			HashMap<String, String> item = this.activity.items.get(position - 1);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("id", item.get("id"));
			bundle.putString("name",
					item.get("typename"));
            intent.putExtras(bundle);
			intent.setClass(this.activity,
					OtherTypeList.class);
            // The child screen receives the type's id and name, and request code 100 routes its
            // result back to this activity.
            this.activity.startActivityForResult(intent, 100);
		}

	}
}
