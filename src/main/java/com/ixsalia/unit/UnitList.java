/*
 * A selection list of units built on SelectData. onDataResult reads every CustomField row through
 * queryByName("%") and query, and turns each into a ListItem that is marked selected or
 * highlighted when its id equals the given id or fakeId. Choosing or editing an item first stores
 * its id with util.setUnitId and then passes the item to the base class. loadItems sets the add
 * and edit targets, the title, and whether the list can be updated.
 */
package com.ixsalia.unit;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.SelectData;
import com.ixsalia.unit.data.CustomField;

/**
 * 计量单位列表（静态数据列表，选择列表）
 * 需要浏览和选择
 */
public class UnitList extends SelectData {
    public static String unitType = "1201" ;
    
    @Override
    public final boolean onDataResult(long id, long fakeId) {
        // 查询数据
        CustomField customField = new CustomField(this);
        customField.queryByName("%") ;
        Cursor cursor = customField.query();

        // 构建页面显示内容
        items.clear();

        String fieldName = "", fieldValue="";
        long lFieldId = 0;
        while (cursor.moveToNext()) {
        	try {
        		// The id is read as a long first; if that throws, it is parsed from the column's
        		// string, and a non-numeric string then throws NumberFormatException out of this
        		// method.
        		lFieldId = cursor.getLong(cursor.getColumnIndex("_id"));
			} catch (Exception e) {
				lFieldId = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id"))) ;
				e.printStackTrace();
			}
            fieldName = cursor.getString(cursor.getColumnIndex("sFieldName"));
            fieldValue = cursor.getString(cursor.getColumnIndex("sFieldValue"));
            items.add(
                new ListItem(
                        lFieldId,                    // ID
                		fieldName,                     // caption
                		fieldValue,                    // detail
                		lFieldId == id,            // selected
                		lFieldId == fakeId         // highlight
                )
            );
        }
        // Both the cursor and the field are closed after the loop.
        cursor.close();
        customField.close();
		return true ;
    }

    @Override
    public final void onItemSelected(ListItem item, View view) {
        // "保存"选择的ID
    	util.setUnitId(item.id) ;
        
        super.onItemSelected(item, view);
    }
    
    @Override
    public final void openItemEditor(ListItem item, View view) {
    	util.setUnitId(item.id) ;
    	
    	super.openItemEditor(item, view);
    }
    
    @Override
    public final void loadItems() {
    	// Updating is allowed only when the window id is "1201".
    	updatable = "1201".equals(util.getWindowId())  ;
		// New units open UnitCreateActivity, and existing items open UnitUpdateActivity.
		addIntent = new Intent(this, UnitCreateActivity.class);
		itemIntent = new Intent(this,UnitUpdateActivity.class) ;
		titleRes = R.string.mainmenu_unit ;
    }
}
