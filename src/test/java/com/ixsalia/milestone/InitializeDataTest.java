/*
 * Checks the screen that wipes a shop's business data. Each test logs in and seeds one row in each
 * of five business tables, writing straight to the app's database file. It then opens
 * InitializeData and reads the rows back. The boss clicks through two confirmation dialogs. The
 * rows are kept but flagged as deleted or inactive, a toast appears and the screen finishes. A
 * clerk gets no dialog at all, sees a refusal toast, and the seeded rows keep their values.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** I3: the boss deletes the shop's business data; another role is refused. */
@RunWith(RobolectricTestRunner.class)
public class InitializeDataTest {

	@After
	public void tearDown() {
		// Runs after every test, so the next test starts without the database the app opened
		// during this one.
		RunApp.closeDatabase();
	}

	private static LoginActivity openLogin() {
		// The isMain extra opens the login screen the way the main screen does, which lands a
		// fresh install on the demo shop.
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static SQLiteDatabase appDb() {
		// Opens the app's database file by path on a connection of its own; every caller closes it
		// before returning.
		File file = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** One row of each business table of the shop. */
	private static void addBusinessRows(String shop) {
		SQLiteDatabase db = appDb();
		// Binding the shop id as a parameter ties each row to the logged-in shop. Each row starts
		// with nIsUpdated 1 and active values (status 600001, deletion flag 0, active 'Y') so the
		// boss test can see them change.
		db.execSQL("insert into T_PRODUCT(_id, nShopID, sProductName, nProductStatus, nIsUpdated) values (9001, ?, '苹果', 600001, 1)", new Object[] { shop });
		db.execSQL("insert into T_PRODUCTDOC(_id, nShopID, sOrderNo, nDeletionFlag, nIsUpdated) values (9002, ?, 'XS001', 0, 1)", new Object[] { shop });
		db.execSQL("insert into T_STOCK(_id, nShopID, sIsActive, nIsUpdated) values (9003, ?, 'Y', 1)", new Object[] { shop });
		db.execSQL("insert into T_BPARTNER(_id, nShopID, sName, bIsActive, nIsUpdated) values (9004, ?, '张三', 'Y', 1)", new Object[] { shop });
		db.execSQL("insert into T_WAREHOUSE(_id, nShopID, sName, sIsActive, nIsUpdated) values (9005, ?, '二号仓', 'Y', 1)", new Object[] { shop });
		db.close();
	}

	private static String value(String sql) {
		SQLiteDatabase db = appDb();
		Cursor c = db.rawQuery(sql, null);
		// Returns the first column of the first row, or null when the query finds no row. SQLite
		// returns integers as text here, so 600003 is compared as the string "600003".
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return v;
	}

	@Test
	public void bossDeletesTheShopsBusinessDataAfterTwoConfirmations() {
		LoginActivity login = openLogin();
		RunApp.click(login, R.id.l_default_login);
		RunApp.nextActivity(login, 10000);
		// The trial login writes the demo shop's id into the settings preferences; the seeded rows
		// use it.
		String shop = login.getSharedPreferences("settings", 0).getString("shop_id", null);
		addBusinessRows(shop);

		InitializeData screen = Robolectric.buildActivity(InitializeData.class).setup().get();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.id_deleteBusinessDataDetails), shadowOf(first).getMessage().toString());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the click run, so the second dialog exists before it is looked
		// up.
		RunApp.settle(100);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.id_confirmDeletion), shadowOf(second).getMessage().toString());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);

		// The rows are flagged, not removed: each query still finds its row. Product status goes
		// from 600001 to 600003, the document's deletion flag from 0 to 1, and the three active
		// flags from Y to N.
		assertEquals("600003", value("select nProductStatus from T_PRODUCT where _id=9001"));
		assertEquals("1", value("select nDeletionFlag from T_PRODUCTDOC where _id=9002"));
		assertEquals("N", value("select sIsActive from T_STOCK where _id=9003"));
		assertEquals("N", value("select bIsActive from T_BPARTNER where _id=9004"));
		assertEquals("N", value("select sIsActive from T_WAREHOUSE where _id=9005"));
		// nIsUpdated drops from 1 to 0 on the product row.
		assertEquals("0", value("select nIsUpdated from T_PRODUCT where _id=9001"));
		assertEquals(screen.getString(R.string.id_BusinessDataDeleted), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmployeeIsRefusedAndNothingIsDeleted() {
		DatabaseHelper helper = new DatabaseHelper(RunApp.app());
		// The shop is created with a boss account and a separate clerk account, and the test logs
		// in as the clerk. ids[0] is the new shop's id.
		long[] ids = helper.createShopAndUser("鲜果店", "13900000002", "boss-pw", helper.getRegionId(""), "",
				"13900000003", "clerk-pw", 150002L, "", "");
		helper.close();
		LoginActivity login = openLogin();
		RunApp.type(login, R.id.l_userPhone, "13900000003");
		RunApp.type(login, R.id.l_password, "clerk-pw");
		RunApp.click(login, R.id.l_login);
		RunApp.nextActivity(login, 10000);
		// Appending "" gives the shop id as a string, the same form that shop_id has in settings.
		addBusinessRows(ids[0] + "");

		InitializeData screen = Robolectric.buildActivity(InitializeData.class).setup().get();

		// A null result means no confirmation dialog was ever shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(screen.getString(R.string.um_ChangeBossAccountError), ShadowToast.getTextOfLatestToast());
		// Two of the five rows are spot-checked; both still hold the values they were seeded with.
		assertEquals("600001", value("select nProductStatus from T_PRODUCT where _id=9001"));
		assertEquals("Y", value("select bIsActive from T_BPARTNER where _id=9004"));
	}
}
