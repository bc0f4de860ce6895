/*
 * Exercises the warehouse list, a SelectData opened from window "1204", and its details screen,
 * which adds, edits and deletes warehouses. The helpers read the list's items, tap a row by name,
 * take the next started screen as the details screen, and dump T_WAREHOUSE straight from the
 * database, inactive rows included. After each change the list is cycled back to resumed so that
 * it shows the saved data. With window id "1212" set, the same list returns the tapped warehouse
 * to its caller instead.
 */
package com.ixsalia.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.db.IxsaliaDbHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MenuWindows;
import com.ixsalia.ui.main201404.activity.SelectData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	private static List<String> warehouses() {
		List<String> rows = new ArrayList<String>();
		// Each row becomes name,number,address,active; a NULL column would print as "null", so
		// "默认仓库,001,,Y" means an empty address, not a missing one.
		Cursor c = IxsaliaDbHelper.getInstance(RunApp.app()).getWritableDatabase()
				.rawQuery("select sName, sNumber, sAddress, sIsActive from T_WAREHOUSE order by _id", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2) + "," + c.getString(3));
		}
		c.close();
		return rows;
	}

	private static List<String> names(SelectData list) {
		List<String> names = new ArrayList<String>();
		for (SelectData.ListItem item : list.items) {
			names.add(item.name);
		}
		return names;
	}

	/** Taps the list row of the warehouse named name. */
	private static void tapRow(SelectData list, String name) {
		ListView lv = list.findViewById(R.id.body);
		for (int i = 0; i < list.items.size(); i++) {
			if (list.items.get(i).name.equals(name)) {
				// The row is built fresh and never attached to lv, so the click only works through
				// a listener that the adapter's getView sets on the row itself.
				list.adapter.getView(i, null, lv).performClick();
				return;
			}
		}
		// A name that no item carries fails the test here.
		throw new AssertionError(name + " not listed");
	}

	private static Warehouse_details openDetails(Activity from) throws Exception {
		// Each call removes the oldest started intent from the shadow's queue, so every start has
		// to be consumed in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(Warehouse_details.class.getName(), next.getComponent().getClassName());
		return RunApp.open(next);
	}

	@Test
	public void warehouseIsCreatedEditedAndDeletedFromTheList() throws Exception {
		Intent intent = MenuWindows.click("1204");
		ActivityController<Warehouse> controller = Robolectric.buildActivity(Warehouse.class, intent).setup();
		Warehouse list = controller.get();
		// Fresh demo data holds only the default warehouse.
		assertEquals(List.of("默认仓库"), names(list));

		RunApp.click(list, R.id.ui_titlebar_help_btn);
		Warehouse_details create = openDetails(list);
		RunApp.type(create, R.id.wh_nameEdt, "二号库");
		RunApp.type(create, R.id.wh_numberEdt, "002");
		RunApp.type(create, R.id.wh_addressEdt, "东街1号");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertTrue(create.isFinishing());
		// The list shows the new warehouse only after this stop-and-restart cycle, as it would on
		// returning from the details screen.
		controller.pause().stop().restart().start().resume();
		assertEquals(List.of("默认仓库", "二号库"), names(list));

		tapRow(list, "二号库");
		Warehouse_details edit = openDetails(list);
		assertEquals("002", edit.numberEdit.getText().toString());
		RunApp.type(edit, R.id.wh_nameEdt, "南区仓库");
		RunApp.click(edit, R.id.ui_titlebar_help_btn);
		assertTrue(edit.isFinishing());
		controller.pause().stop().restart().start().resume();
		assertEquals(List.of("默认仓库", "南区仓库"), names(list));

		tapRow(list, "南区仓库");
		Warehouse_details delete = openDetails(list);
		RunApp.click(delete, R.id.wh_deleteBtn);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the work started by the dialog's button time to run before finishing is checked.
		RunApp.settle(100);
		assertTrue(delete.isFinishing());
		// Delete keeps the row and sets sIsActive to N; the list below shows only active rows.
		assertEquals(List.of("默认仓库,001,,Y", "南区仓库,002,东街1号,N"), warehouses());
		controller.pause().stop().restart().start().resume();
		assertEquals(List.of("默认仓库"), names(list));
	}

	@Test
	public void defaultWarehouseStaysADuplicateNameIsRefusedAndAPickReturnsTheWarehouse() throws Exception {
		Intent intent = MenuWindows.click("1204");
		Warehouse list = RunApp.open(intent);
		tapRow(list, "默认仓库");
		Warehouse_details details = openDetails(list);
		// The default warehouse survives this confirmed delete, as the table check below shows.
		RunApp.click(details, R.id.wh_deleteBtn);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);

		RunApp.click(list, R.id.ui_titlebar_help_btn);
		Warehouse_details create = openDetails(list);
		RunApp.type(create, R.id.wh_nameEdt, "默认仓库");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// A duplicate name keeps the details screen open, shows the toast and writes no row.
		assertEquals(false, create.isFinishing());
		assertEquals("默认仓库 已经存在. ", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("默认仓库,001,,Y"), warehouses());

		// Window id 1212 turns the list into a picker: a tap ends it with RESULT_OK and the
		// warehouseID extra instead of opening details.
		new com.ixsalia.util.AppPreferences(RunApp.app()).setWindowId("1212");
		Warehouse picker = RunApp.open(new Intent(RunApp.app(), Warehouse.class));
		tapRow(picker, "默认仓库");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(1338293749900L, shadowOf(picker).getResultIntent().getLongExtra("warehouseID", 0));
	}
}
