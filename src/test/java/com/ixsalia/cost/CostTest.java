/*
 * Covers cost types, which are T_STRING rows with nFieldType 52, and cost entries, which are
 * T_PRODUCTDOC rows whose nProductTransacType is a type's _id. The first test creates a type in
 * CostList and CostCreateUpdate, then books an entry from ReportStream by picking that type
 * through a CostList selector, with the result handed back by hand. The second test checks that a
 * duplicate name is refused, a type in use can't be deleted, and an unused one is deactivated
 * rather than removed.
 */
package com.ixsalia.cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.incomingofpayment.IncomingOfPaymentTest;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.report.ui.ReportStream;
import com.ixsalia.ui.main201404.activity.MenuWindows;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CostTest {

	@After
	public void tearDown() throws InterruptedException {
		// Runs IncomingOfPaymentTest.joinSync ahead of closeDatabase, so whatever it waits for
		// finishes while the database is still open.
		IncomingOfPaymentTest.joinSync();
		RunApp.closeDatabase();
	}

	@Test
	public void costTypeIsCreatedAndAnEntryIsBookedUnderIt() throws Exception {
		// The controller is kept so the list's lifecycle can be driven again after the type is
		// created.
		ActivityController<CostList> lc = Robolectric.buildActivity(CostList.class, MenuWindows.click("2271")).setup();
		CostList costs = lc.get();
		RunApp.click(costs, R.id.ui_titlebar_help_btn);
		CostCreateUpdate create = RunApp.open(RunApp.nextActivity(costs, 5000));
		RunApp.type(create, R.id.cost_name_edit, "广告费");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// The latest toast is the failure message, so a refused save says why.
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), create.isFinishing());
		String[] type = ShopData.row("select _id, sFieldValue from T_STRING where nFieldType=52 and sFieldName=? and sIsActive='Y'", "广告费");
		assertNotNull(type);
		// Both the new type's sFieldValue and, further down, the entry's nStcokDirection are
		// expected to be 300001.
		assertEquals("300001", type[1]);
		// A full stop-and-restart cycle makes the list show the new type when it resumes.
		lc.pause().stop().restart().start().resume();
		RunApp.settle(100);
		ListView list = costs.findViewById(R.id.body);
		assertTrue(list.getAdapter().getCount() > 0);

		AppPreferences prefs = new AppPreferences(RunApp.app());
		prefs.setWindowId("2251");
		// The cached preferences are cleared so ReportStream reads the window id 2251 just set
		// instead of a stale one.
		prefs.clearCachedPrefs();
		ReportStream stream = RunApp.open(new android.content.Intent(RunApp.app(), ReportStream.class));
		RunApp.click(stream, R.id.addCost);
		StreamCreateUpdate entry = RunApp.open(RunApp.nextActivity(stream, 5000));
		RunApp.click(entry, R.id.cost_type_l);
		Intent pick = shadowOf(entry).getNextStartedActivityForResult().intent;
		CostList types = RunApp.open(pick);
		ListView typeList = types.findViewById(R.id.body);
		// Starts at 1 to skip the first row and stops before the footers. Clicking the matching
		// row is what finishes the selector.
		for (int i = 1; i < typeList.getAdapter().getCount() - typeList.getFooterViewsCount(); i++) {
			View row = typeList.getAdapter().getView(i, null, typeList);
			if ("广告费".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.performClick();
			}
		}
		assertTrue(types.isFinishing());
		shadowOf(entry).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("广告费", ((TextView) entry.findViewById(R.id.cost_type)).getText().toString());
		RunApp.type(entry, R.id.amount, "1500");
		RunApp.click(entry, R.id.ui_titlebar_help_btn);
		assertTrue(entry.isFinishing());
		// The entry is found by the type's _id (type[0]), and its amount must be 1500.
		String[] doc = ShopData.row("select nStcokDirection, fAmount from T_PRODUCTDOC where nProductTransacType=?", type[0]);
		assertNotNull(doc);
		assertEquals("300001", doc[0]);
		assertEquals(1500.0, Double.parseDouble(doc[1]), 0.001);
	}

	/** Opens the editor of the cost type row named name in the list. */
	private static CostCreateUpdate edit(CostList costs, String name) throws Exception {
		// Starts at 1 and stops before the footers, as in the test above. If no row carries the
		// name, an AssertionError naming it is thrown.
		ListView list = costs.findViewById(R.id.body);
		for (int i = 1; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.performClick();
				return RunApp.open(RunApp.nextActivity(costs, 5000));
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void costTypeNamesStayUniqueAndATypeInUseIsNotDeleted() throws Exception {
		CostList costs = RunApp.open(MenuWindows.click("2271"));
		android.database.sqlite.SQLiteDatabase db = ShopData.db();
		// The insert-select books a 3000 entry under the existing 房租 type, which puts that type in
		// use. If no 房租 row exists, nothing is inserted.
		db.execSQL("insert into T_PRODUCTDOC (nShopID, nProductTransacType, fAmount, nStcokDirection, nDateTime) select nShopID, _id, 3000,"
				+ " 300001, 1 from T_STRING where nFieldType=52 and sFieldName='房租'");
		db.close();

		RunApp.click(costs, R.id.ui_titlebar_help_btn);
		CostCreateUpdate create = RunApp.open(RunApp.nextActivity(costs, 5000));
		RunApp.type(create, R.id.cost_name_edit, "水电");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// 水电 already exists, so the save is refused, the screen stays open, and the count stays 1.
		assertFalse(create.isFinishing());
		assertEquals("1", ShopData.row("select count(*) from T_STRING where nFieldType=52 and sFieldName='水电'")[0]);

		CostCreateUpdate rent = edit(costs, "房租");
		RunApp.click(rent, R.id.delete);
		assertFalse(rent.isFinishing());
		// 房租 is in use, so delete leaves the editor open and the type still active.
		assertEquals("Y", ShopData.row("select sIsActive from T_STRING where nFieldType=52 and sFieldName='房租'")[0]);

		CostCreateUpdate power = edit(costs, "水电");
		RunApp.click(power, R.id.delete);
		assertTrue(power.isFinishing());
		// The unused type is deleted only by setting sIsActive to N: its row stays in T_STRING.
		assertEquals("N", ShopData.row("select sIsActive from T_STRING where nFieldType=52 and sFieldName='水电'")[0]);
	}
}
