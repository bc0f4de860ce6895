/*
 * Tests importing phone contacts as partners through ImportActivity, opened from the partner list
 * or from the main settings. Contacts answers the com.android.contacts authority with fixed rows:
 * one query for the people shown, one for the data rows of the person chosen. The list shows a
 * header and then the contacts, and position 2 is checked in every import. The data rows of raw
 * contact 9 become T_BPARTNER columns. Whether the partner becomes a customer, a supplier or both
 * follows the partner list's radio buttons or a dialog.
 */
package com.ixsalia.bpartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.AsyncQueryHandler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportContactsTest.WorkerQueryHandler.class)
public class ImportContactsTest {

	/** As on a device, the contacts query runs on the handler's worker thread (Robolectric's shadow runs it at once). */
	@Implements(AsyncQueryHandler.class)
	public static class WorkerQueryHandler {
	}

	/** The phone's contacts: two people, the second with a mobile and a home number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The people query is recognised by a path ending in /phones; raw contact 7 appears
			// twice, yet the tests expect 3 items, a header and two contacts, so repeats are shown
			// once.
			if (uri.getPath().endsWith("/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { "raw_contact_id", "display_name", "sort_key" });
				c.addRow(new Object[] { 7, "李四", "LI SI" });
				c.addRow(new Object[] { 7, "李四", "LI SI" });
				c.addRow(new Object[] { 9, "王五", "WANG WU" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "raw_contact_id", "mimetype", "data1", "data2", "data4", "data5",
					"data6", "data7", "data8", "data10" });
			// The data query's selection names the raw contact: one that mentions 9 gets rows, any
			// other gets an empty cursor.
			if (selection.contains("9")) {
				c.addRow(new Object[] { 9, "vnd.android.cursor.item/name", "王五", null, null, null, null, null, null, null });
				// data2 is the phone type, 2 mobile and 1 home in ContactsContract. The mobile is
				// expected as 13900001111, without +86 and dashes, and the home number as
				// 01061234567, without brackets and spaces.
				c.addRow(new Object[] { 9, "vnd.android.cursor.item/phone_v2", "+86-139-0000-1111", 2, null, null, null, null, null, null });
				c.addRow(new Object[] { 9, "vnd.android.cursor.item/phone_v2", "(010) 6123 4567", 1, null, null, null, null, null, null });
				// data4 is the street and data7 the city; the address is expected as street then
				// city, 长安街1号北京.
				c.addRow(new Object[] { 9, "vnd.android.cursor.item/postal-address_v2", null, null, "长安街1号", null, null, "北京", null, null });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void checkedContactIsImportedAsCustomer() throws Exception {
		// Registers Contacts under the contacts authority before the import screen queries it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		BusinessPartnerList partners = RunApp.open(MenuWindows.click("1203"));
		RunApp.click(partners, R.id.introduction);
		ImportActivity activity = RunApp.open(RunApp.nextActivity(partners, 5000));
		ListView list = activity.findViewById(R.id.list_view);
		// Waits for the asynchronous load to fill the list.
		RunApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000); // header + 2 contacts
		// Position 2 is the second contact after the header, 王五; only it is checked, so 李四 must
		// not be imported.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		RunApp.click(activity, R.id.ui_titlebar_help_btn);
		RunApp.await(() -> ShopData.row("select _id from T_BPARTNER where sName=?", "王五") != null, 10000);

		String[] p = ShopData.row("select bIsCustomer, bIsVendor, sContactMobilePhone, sContactFixedPhone, sAddress,"
				+ " bIsActive from T_BPARTNER where sName=?", "王五");
		assertEquals("Y", p[0]);
		assertEquals("N", p[1]);
		assertTrue(activity.isFinishing());
		assertEquals("13900001111", p[2]);
		assertEquals("01061234567", p[3]);
		assertEquals("长安街1号北京", p[4]);
		assertEquals("Y", p[5]);
		assertEquals(null, ShopData.row("select _id from T_BPARTNER where sName=?", "李四"));
	}

	private static void importSecondContact(BusinessPartnerList partners) throws Exception {
		RunApp.click(partners, R.id.introduction);
		ImportActivity activity = RunApp.open(RunApp.nextActivity(partners, 5000));
		ListView list = activity.findViewById(R.id.list_view);
		RunApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		RunApp.click(activity, R.id.ui_titlebar_help_btn);
		// Waits until the progress dialog has closed, after which the import screen must be
		// finishing.
		RunApp.await(() -> !activity.progressDialog.isShowing(), 10000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void contactRowIsFoundInTheListByItsName() {
		ContactItem li = new ContactItem();
		li.name = "李四";
		ContactItem wang = new ContactItem();
		wang.name = "王五";
		ContactItem wangAgain = new ContactItem();
		wangAgain.name = "王五";
		// indexOf compares with equals, so the test expects a separate ContactItem with the same
		// name to be found at 1.
		assertEquals(1, java.util.Arrays.asList(li, wang).indexOf(wangAgain));
	}

	@Test
	public void contactImportedAgainAsSupplierUpdatesTheSamePartner() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		BusinessPartnerList partners = RunApp.open(MenuWindows.click("1203"));
		importSecondContact(partners);
		((android.widget.RadioButton) partners.findViewById(R.id.supplier_button)).setChecked(true);
		importSecondContact(partners);

		assertEquals("1", ShopData.row("select count(*) from T_BPARTNER where sName=?", "王五")[0]);
		String[] p = ShopData.row("select bIsCustomer, bIsVendor from T_BPARTNER where sName=?", "王五");
		assertEquals("Y", p[0]);
		assertEquals("Y", p[1]);
	}

	/**
	 * Searches the view tree depth first for the first view whose tag is a Map with sWindowID
	 * equal to windowId; returns null when none matches.
	 */
	public static android.view.View findWindowItem(android.view.View view, String windowId) {
		if (view.getTag() instanceof java.util.Map && windowId.equals(((java.util.Map<?, ?>) view.getTag()).get("sWindowID"))) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = findWindowItem(group.getChildAt(i), windowId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void importFromTheSettingsAsksWhetherCustomerOrSupplier() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		RunApp.loginDemo();
		com.ixsalia.milestone.mainSetting settings = RunApp.open(new android.content.Intent(RunApp.app(), com.ixsalia.milestone.mainSetting.class));
		// Window 1241 is the settings entry that opens the import.
		findWindowItem(settings.findViewById(R.id.svMainSetting), "1241").performClick();
		ImportActivity activity = RunApp.open(RunApp.nextActivity(settings, 5000));
		ListView list = activity.findViewById(R.id.list_view);
		RunApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		RunApp.click(activity, R.id.ui_titlebar_help_btn);

		// Started from the settings, saving asks in a list dialog; choosing item 0 and confirming
		// marks the partner as both customer and vendor.
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.await(() -> ShopData.row("select _id from T_BPARTNER where sName=?", "王五") != null, 10000);
		String[] p = ShopData.row("select bIsCustomer, bIsVendor from T_BPARTNER where sName=?", "王五");
		assertEquals("Y", p[0]);
		assertEquals("Y", p[1]);
	}
}
