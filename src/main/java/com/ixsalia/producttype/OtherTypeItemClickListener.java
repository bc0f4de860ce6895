/*
 * Handles taps in the sub-type list. Row 0 toggles the new-child form. Any other row makes that
 * child the current type, reads its sFieldValue into keyword and reloads the list with its
 * children.
 */
package com.ixsalia.producttype;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class OtherTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final OtherTypeList activity;

	OtherTypeItemClickListener(OtherTypeList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点“新建商品类别”
		if (position == 0) {
			// Opening the new-child form first leaves edit mode and clears the name field, so the
			// two forms are never open together.
			if (this.activity.newLayout.getVisibility() == View.GONE) {
				if (this.activity.editLayout.getVisibility() == View.VISIBLE) {
					this.activity.editLayout.setVisibility(View.GONE);
					this.activity.editBeforeLayout.setVisibility(View.VISIBLE);
				}
				this.activity.newLayout.setVisibility(View.VISIBLE);
				this.activity.newNameEdit.setText("");
				this.activity.newNameEdit.requestFocus();
			} else {
				this.activity.newLayout.setVisibility(View.GONE);
			}
		} 
		
		
		
		else {
			// Each step down raises depth by one; this listener never lowers it.
			this.activity.depth++;
			System.out.println("----" + this.activity.depth);
			// Position minus one skips the new-type row, so position 1 reads items.get(0).
			HashMap<String, String> item = this.activity.items.get(position - 1);
			this.activity.typeName = item.get("typename");
			this.activity.typeId = item.get("id");
			
			// The keyword is looked up by both name and _id. With no match it becomes empty, which
			// OtherTypeClickListener later replaces with typeId.
			Cursor fieldValue = this.activity.dbHelper.database.rawQuery("select sFieldValue from t_string where sFieldName=? and _id=?", new String[] { this.activity.typeName, this.activity.typeId });
			this.activity.keyword = fieldValue.moveToFirst() ? fieldValue.getString(0) : "";
			fieldValue.close();
			System.out.println(this.activity.keyword.toString());
			this.activity.typeNameView.setText(this.activity.typeName);
			if (this.activity.newLayout.getVisibility() == View.VISIBLE) {
				this.activity.newLayout.setVisibility(View.GONE);
			}
			// Edit mode is closed because the edit form would otherwise show the previous type's
			// name.
			if (this.activity.editLayout.getVisibility() == View.VISIBLE) {
				this.activity.editLayout.setVisibility(View.GONE);
				this.activity.editBeforeLayout.setVisibility(View.VISIBLE);
			}
			// Reloads the list with the children of the type just chosen.
			this.activity.loadTypes(this.activity.typeId);
		}
	}
}
