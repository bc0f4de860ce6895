/*
 * Lists product types for picking on top of SelectData. Each label shows the type's ancestors
 * joined by "->". Before the add or edit screen opens, the current list is handed through the
 * application's transferData, which ProductTypeCC reads to build its parent choices. loadItems
 * sets the window-dependent mode and the target screens. onDataResult refills the list from the
 * database. A selection is saved in the "producttype" preferences before the base class handles
 * it.
 */
package com.ixsalia.producttype;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.ui.main201404.activity.SelectData;

import java.util.HashMap;

public class AllTypeList
extends SelectData {
	private void stashTypeList() {
		// This edits items itself, and that same list is what gets handed on. Dropping a leading
		// entry with id 500000 therefore removes it from the list shown here too, not only from
		// the parent choices.
		if (this.items.size() > 0 && this.items.get(0).id == 500000L) {
			this.items.remove(0);
		}
		((FloatApplication)this.getApplication()).transferData = this.items;
	}

	@Override
	public final void openItemEditor(SelectData.ListItem listItem, View view) {
		this.stashTypeList();
		super.openItemEditor(listItem, view);
	}

	@Override
	public final boolean onDataResult(long selectedId, long addDataId) {
		// Rebuilds items from the database. An item's two flags are set when its id equals selectedId or
		// addDataId.
		this.items.clear();
		ProductType productType = new ProductType(this);
		Cursor cursor = productType.queryList(this.util.isShowGlobalProductType(), this.updatable ? 0 : 500000);
		HashMap<String , String> hashMap = new HashMap<String , String>();
		// Every parent must come from an earlier row than its children. Otherwise its name is not
		// yet in hashMap, and String.valueOf turns the lookup into a "null->" prefix.
		while (cursor.moveToNext()) {
			long id;
			try {
				id = cursor.getLong(cursor.getColumnIndex("_id"));
			}
			catch (Exception exception) {
				id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
				exception.printStackTrace();
			}
			String name = cursor.getString(cursor.getColumnIndex("sFieldName"));
			StringBuffer stringBuffer = new StringBuffer(name);
			String path = cursor.getString(cursor.getColumnIndex("sFieldValue"));
			if (path != null) {
				// prefix the names of the parent types listed in the "->" separated path
				String[] stringArray = path.split("->");
				// The last path element is skipped because it stands for the row itself. For path
				// "3->7->12", n starts at 1, so the name of 7 is prefixed and then the name of 3,
				// giving "name3->name7->name12".
				int n = stringArray.length - 1 - 1;
				while (n >= 0) {
					String parentName = hashMap.get(stringArray[n]);
					stringBuffer.insert(0, new StringBuilder(String.valueOf(parentName)).append("->").toString());
					--n;
				}
			}
			// Recorded after the label is built, so that later rows whose path passes through this
			// id can resolve its name.
			hashMap.put(new StringBuilder(String.valueOf(id)).toString(), name);
			SelectData.ListItem listItem = new SelectData.ListItem(id, stringBuffer.toString(), name, id == selectedId, id == addDataId);
			listItem.remark = path;
			listItem.hideMessage = true;
			try {
				listItem.sortOrder = cursor.getLong(cursor.getColumnIndex("nFieldType"));
			}
			catch (Exception exception) {
				listItem.sortOrder = Long.parseLong(cursor.getString(cursor.getColumnIndex("nFieldType")));
				exception.printStackTrace();
			}
			String shopId = cursor.getString(cursor.getColumnIndex("nShopID"));
			// Rows with no shop id go to the head of the list, so among themselves they end up in
			// reverse query order.
			if (shopId == null) {
				this.items.add(0, listItem);
				continue;
			}
			this.items.add(listItem);
		}
		cursor.close();
		productType.close();
		return false;
	}

	@Override
	public final void openAddData() {
		this.stashTypeList();
		super.openAddData();
	}

	@Override
	public final void onItemSelected(SelectData.ListItem listItem, View view) {
		// commit writes synchronously, so the stored id is in place before the base class acts on
		// the selection.
		this.util.context.getSharedPreferences("producttype", Context.MODE_PRIVATE).edit().putLong("nProductTypeID", listItem.id).commit();
		super.onItemSelected(listItem, view);
	}

	@Override
	public final void loadItems() {
		this.updatable = this.util.getWindowId().equals("1242");
		this.addIntent = new Intent(this, ProductTypeCreate.class);
		this.itemIntent = new Intent(this, ProductTypeChange.class);
		this.titleRes = R.string.type_ui_titlebar;
	}

}
