/*
 * Tests window 1203's partner screens: creating a partner from the list, then showing, dialling,
 * editing and deleting it, and the checks the create form makes before it saves. Results are read
 * back with ShopData.row, which gives a row's columns as strings, or null when there is no row.
 */
package com.ixsalia.bpartner;

import static com.ixsalia.purchases.ShopData.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BusinessPartnerTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	static void clickRow(ListView list, int position) {
		// Clicks the row built from the adapter at that position, with id 0, then lets posted work
		// run for 100 ms.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		RunApp.settle(100);
	}

	@Test
	public void partnerIsCreatedShownDialledEditedAndDeleted() throws Exception {
		// The controller is kept so the list can be driven back through pause, stop, restart and
		// resume after the create screen finishes.
		ActivityController<BusinessPartnerList> lc = Robolectric.buildActivity(BusinessPartnerList.class, MenuWindows.click("1203")).setup();
		BusinessPartnerList list = lc.get();
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		BusinessPartnerCreate create = RunApp.open(RunApp.nextActivity(list, 5000));
		RunApp.type(create, R.id.name_edit, "张三五金");
		RunApp.type(create, R.id.phone_edit, "13800138000");
		// An opening receivable of 50 is written as a T_PRODUCTDOC of type 100017 with fReceived
		// -50, as checked below.
		RunApp.type(create, R.id.rev, "50");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertTrue(create.isFinishing());
		String[] p = row("select _id, bIsCustomer, bIsVendor, sContactMobilePhone from T_BPARTNER where sName=? and bIsActive='Y'", "张三五金");
		assertNotNull(p);
		// A partner created from the list is a customer (Y) and not a vendor (N).
		assertEquals("Y", p[1]);
		assertEquals("N", p[2]);
		String[] doc = row("select nProductTransacType, fReceived from T_PRODUCTDOC where nBPartnerID=?", p[0]);
		assertEquals("100017", doc[0]);
		assertEquals(-50.0, Double.parseDouble(doc[1]), 0.001);

		// back on the list
		lc.pause().stop().restart().start().resume();
		RunApp.settle(100);
		ListView lv = list.findViewById(R.id.body);
		assertEquals(1, lv.getAdapter().getCount());
		clickRow(lv, 0);
		BusinessPartnerDetails details = RunApp.open(RunApp.nextActivity(list, 5000));
		assertEquals("张三五金", ((android.widget.TextView) details.findViewById(R.id.name)).getText().toString());
		// The arrears text is filled later, so this waits up to 5 seconds until it has text or is
		// hidden.
		RunApp.await(() -> details.arrearsText.length() > 0 || details.arrearsText.getVisibility() != android.view.View.VISIBLE, 5000);
		// The receivable of 50 shows as 50.0 followed by the receivable label.
		assertEquals("50.0" + details.getString(R.string.ui_201408_bpartner_details_rev), details.arrearsText.getText().toString());
		// Tapping the phone row starts a dial intent with the stored number, not a call.
		RunApp.click(details, R.id.phone_l);
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		RunApp.click(details, R.id.ui_titlebar_help_btn);
		BusinessPartnerChange change = RunApp.open(RunApp.nextActivity(details, 5000));
		RunApp.type(change, R.id.name_edit, "张三五金店");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertTrue(change.isFinishing());
		assertNotNull(row("select _id from T_BPARTNER where _id=? and sName=?", p[0], "张三五金店"));

		// Reopened directly by _id to reach the delete button; after deleting, no active row with
		// that id is left.
		change = RunApp.open(new Intent(details, BusinessPartnerChange.class).putExtra("_id", Long.parseLong(p[0])));
		RunApp.click(change, R.id.delete);
		assertTrue(change.isFinishing());
		assertNull(row("select _id from T_BPARTNER where _id=? and bIsActive='Y'", p[0]));
	}

	/**
	 * Opens a create form from the list, fills in name, phone and receivable, and presses save;
	 * isFinishing on the returned form tells whether the entry was accepted.
	 */
	private static BusinessPartnerCreate submit(BusinessPartnerList list, String name, String phone, String balance) throws Exception {
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		BusinessPartnerCreate create = RunApp.open(RunApp.nextActivity(list, 5000));
		RunApp.type(create, R.id.name_edit, name);
		RunApp.type(create, R.id.phone_edit, phone);
		RunApp.type(create, R.id.rev, balance);
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		return create;
	}

	@Test
	public void partnerFormRefusesNoPhoneANegativeReceivableAndATakenName() throws Exception {
		BusinessPartnerList list = RunApp.open(MenuWindows.click("1203"));
		// Without a phone the entry is refused, and with a receivable of -20 too; neither leaves a
		// row.
		assertFalse(submit(list, "李记", "", "").isFinishing());
		assertFalse(submit(list, "李记", "13700000000", "-20").isFinishing());
		assertNull(row("select _id from T_BPARTNER where sName=?", "李记"));
		// A valid entry with an empty receivable is saved, then the same name with another phone
		// is refused, leaving one row and no opening receivable document.
		assertTrue(submit(list, "李记", "13700000000", "").isFinishing());
		assertFalse(submit(list, "李记", "13700000001", "").isFinishing());
		assertEquals("1", row("select count(*) from T_BPARTNER where sName=?", "李记")[0]);
		assertNull(row("select _id from T_PRODUCTDOC where nBPartnerID=(select _id from T_BPARTNER where sName=?)", "李记"));
	}
}
