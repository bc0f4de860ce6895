/*
 * Lists warehouses in a SelectData screen and returns the chosen one to the caller. loadItems
 * points both the edit intent and the add intent at Warehouse_details and sets the title.
 * onDataResult rebuilds items from WarehouseDao's rows, flagging the current and the last
 * selection by id. Picking an item stores its id in util and sends it back as the result, while
 * editing passes the id on to Warehouse_details.
 */
package com.ixsalia.warehouse;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.SelectData;
import com.ixsalia.warehouse.query.WarehouseDao;

public class Warehouse extends SelectData {
	@Override
	public final void loadItems() {
		// Shop type "1204" marks a special shop; getWindowId() must not return null here.
		updatable = util.getWindowId().equals("1204");
		itemIntent = new Intent(this, Warehouse_details.class);
		addIntent = new Intent(this, Warehouse_details.class);
		titleRes = R.string.ui_201404_warehouse_title;
		WarehouseDao wd = new WarehouseDao(this);
		wd.hasRows();
		wd.close();
	}

	@Override
	public final boolean onDataResult(long currentSelected, long lastSelected) {
		WarehouseDao wd = new WarehouseDao(this);
		Cursor c = wd.queryByCondition("");
		long id;
		String name;

		items.clear();
		while (c.moveToNext()) {
			try {
				// If getLong throws, the _id text is parsed instead; for example, "12" gives 12.
				id = c.getLong(c.getColumnIndex("_id"));
			} catch (Exception e) {
				id = Long.parseLong(c.getString(c.getColumnIndex("_id")));
				e.printStackTrace();
			}
			name = c.getString(c.getColumnIndex("sName"));
			ListItem newitem = new ListItem(id, name, null, id == currentSelected, id == lastSelected);
			newitem.hideMessage = true;
			items.add(newitem);
		}
		c.close();
		wd.close();
		return true;
	}

	@Override
	public final void onItemSelected(ListItem item, View v) {
		Intent i = getIntent();
		// The same id is sent under both the warehouseID and the nWarehouseID keys.
		i.putExtra("warehouseID", item.id);
		i.putExtra("nWarehouseID", item.id);
		util.setWarehouseId(item.id);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public final void openItemEditor(ListItem item, View v) {
		itemIntent.putExtra("warehouseID", item.id);
		super.openItemEditor(item, v);
	}
}
