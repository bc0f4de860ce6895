/*
 * Reuses the warehouse creation screen as an edit screen when the intent carries a nonzero
 * warehouseID. onCreate loads that row into the inherited inputs, shows the delete button and
 * retitles the bar. prepareAction hides the keyboard, and performAction runs the inherited submit
 * listener with a null view.
 */
package com.ixsalia.warehouse;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil;

/**
 * 仓库新建或修改：带 warehouseID 打开时载入该仓库并可删除，否则新建。
 */
public class Warehouse_details extends WarehouseCreate
{
	/**
	 * Holds the loaded name and stays "" for a new warehouse.
	 */
	String warehouseName = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findViewById(R.id.ui_titlebar_help_btn).setOnClickListener(new WarehouseDetailsClickListener(this));
		// 0 is the default and means "new", so a warehouse with id 0 can't be opened for editing.
		this.warehouseId = getIntent().getLongExtra("warehouseID", 0L);
		if (this.warehouseId != 0L)
		{
			DatabaseHelper helper = new DatabaseHelper(this);
			Cursor c = helper.getWarehouse(this.warehouseId);
			// When no row matches, the inputs stay empty, yet the screen still switches to edit
			// mode.
			if (c.moveToFirst())
			{
				this.warehouseName = c.getString(c.getColumnIndex("sName"));
				this.nameEdit.setText(this.warehouseName);
				this.numberEdit.setText(c.getString(c.getColumnIndex("sNumber")));
				this.descriptionEdit.setText(c.getString(c.getColumnIndex("sDescription")));
				this.addressEdit.setText(c.getString(c.getColumnIndex("sAddress")));
				this.memoEdit.setText(c.getString(c.getColumnIndex("sText")));
				// Only exactly "Y" checks the box; null or any other value leaves it unchecked.
				this.moveInCheckBox.setChecked("Y".equals(c.getString(c.getColumnIndex("sIsDefaultMoveIn"))));
				this.moveOutCheckBox.setChecked("Y".equals(c.getString(c.getColumnIndex("sIsDefaultMoveOut"))));
			}
			c.close();
			helper.close();
			this.deleteButton.setVisibility(View.VISIBLE);
			this.deleteButton.setOnClickListener(new DetailsDeleteClickListener(this));
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.wh_changeTitle);
		}
	}

	/** 保存前收起键盘 */
	final void prepareAction()
	{
		CommonUtil.hideKeyboard(this);
	}

	/** 保存：新建或修改 */
	final void performAction()
	{
		this.submitListener.onClick(null);
	}
}
