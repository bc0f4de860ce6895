/*
 * Drives the screens for product units, which are T_STRING rows with nFieldType 4, from window
 * "1201". The list opens a create screen, and a row tap opens an update screen whose intent
 * carries the row's _id. Each test first logs into the demo data and then checks what the screens
 * did through ShopData queries.
 */
package com.ixsalia.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitTest {

	@After
	public void tearDown() {
		// Runs after every test, also after one that failed.
		RunApp.closeDatabase();
	}

	@Test
	public void unitIsCreatedRenamedAndDeleted() throws Exception {
		RunApp.loginDemo();
		// The title-bar help button serves as the add button on the list and as save on the create
		// and update screens.
		UnitCreateActivity create = ShopData.openFromList("1201", UnitList.class, R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.ud_shortNameEdt, "托");
		RunApp.type(create, R.id.ud_FullNameEdt, "木托");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertTrue(create.isFinishing());
		// Only the short name and shop tell the new row apart, so its id is read back through
		// them.
		String id = ShopData.row("select _id from T_STRING where nFieldType=4 and sFieldName='托' and nShopID=?", ShopData.SHOP)[0];

		UnitList list = ShopData.openWindow("1201", UnitList.class);
		View row = ShopData.rowNamed(list, "托");
		assertNotNull(row);
		row.performClick();
		Intent edit = RunApp.nextActivity(list, 5000);
		assertEquals(Long.parseLong(id), edit.getLongExtra("_id", 0));
		UnitUpdateActivity update = RunApp.open(edit);
		RunApp.type(update, R.id.ud_shortNameEdt, "托盘");
		RunApp.click(update, R.id.ui_titlebar_help_btn);
		assertEquals("托盘", ShopData.row("select sFieldName from T_STRING where _id=?", id)[0]);

		// The same intent opens a new update screen, which the delete then acts on.
		update = RunApp.open(edit);
		RunApp.click(update, R.id.ud_deleteBtn);
		String[] gone = ShopData.row("select _id from T_STRING where _id=? and sIsActive='Y'", id);
		// Null means no active row with this id is left, whether the delete removed the row or
		// only cleared sIsActive.
		assertEquals(null, gone);
	}

	@Test
	public void duplicateUnitIsRefusedAUnitInUseFallsBackToTheDefaultUnitWhichStaysReadOnly() throws Exception {
		RunApp.loginDemo();
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, nShopID, sIsActive) values (4007, 4, '桶', '桶', ?, 'Y')",
				ShopData.SHOP);
		ShopData.product(8001, "桶装水", 3, 12);
		ShopData.exec("update T_PRODUCT set nProductUnit=4007 where _id=8001");

		UnitCreateActivity create = ShopData.openFromList("1201", UnitList.class, R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.ud_shortNameEdt, "袋");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertFalse(create.isFinishing());
		// A count of 1 after the refused save shows that the demo data already holds a '袋' unit
		// and that no second one was added.
		assertEquals("1", ShopData.row("select count(*) from T_STRING where nFieldType=4 and sFieldName='袋'")[0]);

		UnitList list = ShopData.openWindow("1201", UnitList.class);
		ShopData.rowNamed(list, "桶").performClick();
		UnitUpdateActivity update = RunApp.open(RunApp.nextActivity(list, 5000));
		RunApp.click(update, R.id.ud_deleteBtn);
		assertNull(ShopData.row("select _id from T_STRING where _id=4007 and sIsActive='Y'"));
		// Deleting a unit that a product uses deactivates the unit and moves the product to unit
		// 400001.
		assertEquals("400001", ShopData.row("select nProductUnit from T_PRODUCT where _id=8001")[0]);

		list = ShopData.openWindow("1201", UnitList.class);
		ShopData.rowNamed(list, "个").performClick();
		update = RunApp.open(RunApp.nextActivity(list, 5000));
		// The default unit's update screen hides both delete and save, so it can't be changed.
		assertEquals(View.GONE, update.findViewById(R.id.ud_deleteBtn).getVisibility());
		assertEquals(View.GONE, update.findViewById(R.id.ui_titlebar_help_btn).getVisibility());
	}
}
